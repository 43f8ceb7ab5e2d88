/*
 * Runs a one-to-one chat screen: it validates the partner id from the launching intent, renders
 * the message list through a Compose-backed list adapter, and hosts Compose header, input and
 * banner areas that call back into the ChatScreen methods. onCreate checks the id, reads the
 * arguments and wires the list, Compose content and ads. onViewReady then subscribes to the view
 * model's streams and to upload work. Photos, videos and voice notes are sent as WorkManager jobs
 * tagged "media_upload_work", and their progress is fed back into viewModel.mediaUpload. The
 * recorder's state and the preview playback are merged into viewModel.voiceRecorderState, which
 * the voice sheet draws. Chat-bot messages are drawn in Compose, and some of their actions
 * schedule delayed chat-bot messages as separate work.
 */
package com.mirelix.lavendr.ui.chat

import app.ui.adapter.ComposeListAdapter
import ads.BannerAdListener
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.clickable
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.voice.ChatSettingsProvider
import app.voice.ChatSuggestionProvider
import app.ui.base.ToolbarActivity
import app.ui.base.ActivityTitleRes
import app.ui.components.BottomSheetToolbar
import app.ui.components.SheetController
import app.ui.components.attachToActivity
import app.image.ImagePicker
import app.media.video.VideoPickerObserver
import chat.ChatBotMessageContent
import chat.ChatInputMediaState
import chat.ChatMediaUpload
import chat.ChatScreen
import chat.MediaSourcePicker
import chat.PhrasesPicker
import chat.GiphyPicker
import chat.MediaType2
import chat.MessageActions
import chat.StickersPicker
import chat.VoiceRecorderViewState
import chat.VoiceRecording
import chatbot.ChatBotActionType
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.LocationActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.activity.SnapPhotoActivity
import com.mirelix.lavendr.activity.SnapVideoActivity
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.entity.myprofile.CalneLinStatus
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import com.mirelix.lavendr.model.entity.view.ChatHeaderView
import com.mirelix.lavendr.model.entity.view.ChatItemView
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.GiphyMessage
import com.mirelix.lavendr.model.entity.view.LocationMessage
import com.mirelix.lavendr.model.entity.view.MatchMessage
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage
import com.mirelix.lavendr.model.entity.view.PhotoMessage
import com.mirelix.lavendr.model.entity.view.RatingMessage
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage
import com.mirelix.lavendr.model.entity.view.StickerMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import com.mirelix.lavendr.model.entity.view.VideoMessage
import com.mirelix.lavendr.model.entity.view.VoiceMessage
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.ui.report.ReportUserActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import com.mirelix.lavendr.ui.verification.korea.KoreaIdentityVerificationActivity
import com.mirelix.lavendr.worker.SendChatBotDelayedMessageWorker
import com.mirelix.lavendr.worker.UploadAudioWorker
import com.mirelix.lavendr.worker.UploadPhotoWorker
import com.mirelix.lavendr.worker.UploadVideoWorker
import com.selvevan.core.remoteconfig.model.InterstitialAdsConfig
import app.prefs.UserPreferences
import dialog.showConfirmDialog
import dialog.showListDialog
import dialog.showMessageDialog
import app.chat.firebase.PresenceStore
import app.chat.firebase.SessionController
import app.core.ApiResult
import data.defaultPhrases
import app.databinding.ChatScreenBinding
import emailverification.EmailVerificationDialogFragment
import emailverification.FeedbackEntryPoint
import app.lorlezo.InAppNotificationHandler
import app.notifications.ProfileEvent
import app.ext.copyToClipboard
import app.ext.hideKeyboard
import app.ext.observeWith
import app.ext.openUrl
import ads2.InterstitialAdManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model2.MainTab
import app.model2.RecordState
import app.model2.SendState
import app.model2.ThemeMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.remoteconfig.AppRemoteConfig
import api.result.ResourceStatus
import app.theme.ThemeManager
import app.theme2.SurgeComposeTheme
import app.ui.ClientInfo
import app.ui.registerOkResultLauncher
import app.work.data.buildAudioUploadData
import app.work.data.buildChatBotMessageData
import app.work.data.buildPhotoUploadData
import app.work.data.buildVideoUploadData

/**
 * Most user actions from the list, the Compose header and footer, and the chat-bot messages end
 * here, either as activity launches, WorkManager jobs or view model calls.
 */
@SuppressLint("ClickableViewAccessibility")
class ChatActivity : ToolbarActivity(R.layout.c, ActivityTitleRes.up), ChatScreen {

    /**
     * Resolved through the base class on every access rather than cached, so it is only usable
     * once the base activity has inflated the layout.
     */
    private val chatBinding: ChatScreenBinding get() = getBinding()

    // The connection banner is the layout's text view under the message list.
    private val connectionStatus get() = chatBinding.emptyText

    /**
     * Green-or-red banner logic: a reconnect fades the banner out after two seconds, and a
     * disconnect fades it in at once. A reconnect while the banner is already hidden only
     * recolours and retexts the hidden view.
     */
    private fun showConnectionState(connected: Boolean) {
        connectionStatus.setBackgroundColor(ContextCompat.getColor(this, if (connected) R.color.K else R.color.d0))
        connectionStatus.setText(if (connected) R.string.j0 else R.string.n0)
        if (connected && connectionStatus.visibility == View.VISIBLE) {
            // The fade-out waits 2000 ms, runs for 300 ms, and only then sets GONE, so the
            // "connected" text stays readable for about 2.3 s in all.
            connectionStatus.animate().alpha(0f).setStartDelay(2000).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    connectionStatus.visibility = View.GONE
                }
            })
        } else if (!connected) {
            // A pending fade-out must be cancelled with its listener removed first; otherwise its
            // onAnimationEnd could still set GONE after the banner was shown again for a new
            // disconnect.
            connectionStatus.animate().setListener(null).cancel()
            // A banner that is fully gone starts from transparent so it fades in; one that is
            // still mid-fade keeps its current alpha and continues from there.
            if (connectionStatus.visibility == View.GONE) connectionStatus.alpha = 0f
            connectionStatus.visibility = View.VISIBLE
            connectionStatus.animate().alpha(1f).setStartDelay(0).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    connectionStatus.alpha = 1f
                    connectionStatus.visibility = View.VISIBLE
                }
            })
        }
    }
    /**
     * The view model is keyed by the partner id and the archive flag, both read straight from the
     * intent. Any first access, including the mediaController injection, creates it with those
     * values.
     */
    override val viewModel: ChatViewModel by viewModel { parametersOf(otherUserId, intent.getBooleanExtra("argument_from_archive", false)) }

    /**
     * Set in readArguments from the same extra the view model receives; isFromArchive exposes it
     * read-only to other screens.
     */
    private var fromArchive: Boolean = false
    val isFromArchive: Boolean get() = fromArchive
    /**
     * Stays None until a conversation loads successfully in onViewReady, and it is passed on when
     * the profile screen is opened.
     */
    private var swipeOrigin: SwipeOrigin = SwipeOrigin.None

    private val tracker: EventTracker by inject()
    private val photoUploads: SessionController by inject()
    /**
     * Supplies adapter extra 21 and the URLs opened for the help page and one chat-bot action.
     */
    private val premiumState: ClientInfo by inject()
    private val settings: UserPreferences by inject()
    private val themeState: ThemeManager by inject()
    /**
     * Used only in onPause, where it marks this chat's presence as offline.
     */
    private val playbackTracker: PresenceStore by inject()
    /**
     * Plays, pauses and stops audio: both received voice messages and the preview of a fresh
     * recording.
     */
    private val mediaProcessor: ChatSuggestionProvider by inject { parametersOf(lifecycle) }
    /**
     * Drives the voice recorder. Its parameters read viewModel.voiceDetail, so injecting it also
     * creates the view model.
     */
    private val mediaController: ChatSettingsProvider by inject { parametersOf(viewModel.voiceDetail, lifecycle) }
    private val session: AppRemoteConfig by inject()
    private val chatEvents: InAppNotificationHandler by inject()
    /**
     * Shows the banner ad for non-premium users only, from onCreate.
     */
    private val adBanner: BannerAdListener by inject { parametersOf(this) }
    /**
     * Registered as a lifecycle observer in onCreate and asked for an ad on back presses.
     */
    private val interstitialAds: InterstitialAdManager by inject { parametersOf(this) }

    /**
     * These are built during construction, before onCreate, as their result launchers must be.
     * Each picker hands its result and the snap choice to the matching enqueue method.
     */
    private val videoPicker: VideoPickerObserver = get { parametersOf(this, ::enqueueVideoUpload) }
    /**
     * A cancelled pick delivers a null URI, which is dropped here, so only a real image reaches
     * enqueuePhotoUpload.
     */
    private val imagePicker: ImagePicker = get { parametersOf(this, { uri: Uri?, isSnap: Boolean -> uri?.let { enqueuePhotoUpload(it, isSnap) } }) }

    /**
     * Any OK result that carries data means the profile screen ended the match. This screen then
     * returns the same "unmatched" result to its own caller and closes.
     */
    private val profileLauncher = registerOkResultLauncher { data ->
        if (data != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("unmatched", true))
            finish()
        }
    }

    /**
     * A missing coordinate falls back to Double.MIN_VALUE, and that value is passed to
     * sendLocationMessage as it is.
     */
    private val locationLauncher = registerOkResultLauncher { data ->
        if (data != null) {
            val lat = data.getDoubleExtra("lat", Double.MIN_VALUE)
            val lng = data.getDoubleExtra("lng", Double.MIN_VALUE)
            viewModel.sendLocationMessage(lat, lng)
        }
    }

    /**
     * A successful report is handled like an unmatch: a toast, the unmatch event, an "unmatched"
     * result and finish.
     */
    private val reportLauncher = registerOkResultLauncher { unmatchAndFinish() }

    // Extras 21 and 36 are binding variable ids
    @Suppress("UNCHECKED_CAST")
    private val messageAdapter: ComposeListAdapter =
        ComposeListAdapter(this, { getItemLayout(it as ChatItemView) }, { item, composeView ->
            bindTextItem(item as ChatItemView, composeView)
        }, diffCallback = object : DiffUtil.ItemCallback<ChatItemView>() {
            // Both checks use full equality, so an item whose content changes counts as a
            // different item: DiffUtil removes and reinserts it instead of rebinding it in place.
            override fun areItemsTheSame(oldItem: ChatItemView, newItem: ChatItemView): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: ChatItemView, newItem: ChatItemView): Boolean = oldItem == newItem
        } as DiffUtil.ItemCallback<Any>)
            .withExtra(21, premiumState.userAgent)
            .withExtra(36, themeState.theme == ThemeMode.DARK)

    override fun getConversation(): ComposeListAdapter = messageAdapter

    /** The error state's retry loads the other user again. */
    override fun refresh() = loadOtherUser()

    /**
     * The parcelable ChatUser takes precedence; otherwise the plain id extra is used, and 0 when
     * neither exists, which onCreate rejects.
     */
    private val otherUserId: Long
        get() = intent.getParcelableExtra<ChatUser>("other_user")?.id ?: intent.getLongExtra("argument_user_id", 0)

    /**
     * Resolves the chosen chat-bot option's text and, when the type defines one, the text of its
     * reply, then sends both and records the matching analytics event.
     */
    private fun sendTextMessage(message: TextMessage, messageType: ChatBotMessageType) {
        viewModel.sendTextMessageWithReply(getMessageText(messageType), messageType.reply?.let { getMessageText(it) }, messageType, message)
        trackMessageEvent(messageType)
    }

    /**
     * Chat-bot texts are drawn in Compose, in the app theme; a message with no chat-bot type draws
     * nothing here.
     */
    private fun bindTextItem(item: ChatItemView, composeView: ComposeView) {
        // Items that are not message views, or messages that are not text, leave the ComposeView
        // untouched.
        val message = (item as? ChatMessageView<*>)?.message
        if (message is TextMessage) {
            composeView.setContent {
                SurgeComposeTheme {
                    val chatBotType = message.chatBotType
                    if (chatBotType != null) {
                        ChatBotMessageContent(
                            message,
                            chatBotType,
                            message.chatBotAnsweredType,
                            ::sendTextMessage,
                            {
                                // Without an app that can handle the market URI, the exception is
                                // only printed and nothing opens.
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, reviewUrl.toUri()))
                                } catch (e: ActivityNotFoundException) {
                                    e.printStackTrace()
                                }
                            },
                            ::openHelpPage,
                            ::verifyProfile,
                            ::openMainProfile,
                            { openUrl(premiumState.firmware) },
                            ::getMessageText,
                        )
                    }
                }
            }
        }
    }

    /** The app's store page, where the chat bot sends a rating. */
    private val reviewUrl: String get() = "market://details?id=$packageName"

    fun verifyProfile() {
        startActivity(ProfileVerificationActivity.createIntent(this))
    }

    /**
     * When the dialog is dismissed, the user's message is sent as a human-request chat-bot
     * message; see showChatbotMessage.
     */
    fun showMessageOptions(message: String) {
        tracker.track(AnalyticsEvent.ChatbotHelpTap)
        ChatBotHumanRequestDialog.newInstance().apply {
            dismissCallback = {
                showChatbotMessage(message)
            }
        }.show(supportFragmentManager, null)
    }

    /** Confirming unmatches; the result comes back as ChatEvent.Unmatched or Error. */
    fun showUnmatchDialog() {
        showMessageDialog("", getString(R.string.W), getString(R.string.O)) {
            viewModel.unmatch()
        }.show(supportFragmentManager, "unmatch_user")
    }

    fun openProfile() {
        val otherUser = viewModel.otherUser.value
        // Admin partners have no profile to open, but a partner that has not loaded yet still
        // opens by chat id.
        if (otherUser == null || !otherUser.admin) {
            profileLauncher.launch(ProfileActivity.createIntentForUserId(this, viewModel.chatId, ProfileActivity.OpenedFrom.CHAT, swipeOrigin))
        }
    }

    /**
     * Must run before the partner is shown, since it sets fromArchive and triggers the partner
     * lookup.
     */
    private fun readArguments() {
        fromArchive = intent.getBooleanExtra("argument_from_archive", false)
        loadOtherUser()
    }

    /**
     * Picks the cheapest source: a full ChatUser extra, then the separate name and photo extras
     * written by newIntentForView, and only then a load by id. The user_admin extra defaults to
     * false when absent.
     */
    private fun loadOtherUser() {
        val otherUser = intent.getParcelableExtra<ChatUser>("other_user")
        val userName = intent.getStringExtra("user_name")
        val isAdmin = intent.getBooleanExtra("user_admin", false)
        val photoUrl = intent.getStringExtra("user_photo_url")
        if (otherUser != null) {
            // postValue delivers on the main thread later, so observers see the partner after this
            // call returns.
            viewModel.otherUser.postValue(otherUser)
        } else if (userName != null && photoUrl != null) {
            viewModel.otherUser.postValue(ChatUser(otherUserId, userName, photoUrl, isAdmin))
        } else {
            viewModel.loadOtherUser(otherUserId)
        }
    }

    private fun openMainProfile() {
        startActivity(MainActivity.createTabIntent(this, MainTab.PROFILE))
    }

    /**
     * Only the rating action is handled here; every other action type is ignored.
     */
    private fun handleAction(action: ChatBotActionType) {
        when (action) {
            ChatBotActionType.OpenRatingAndSetReminder -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(reviewUrl.toUri()))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                // The reminder is scheduled even when the store cannot be opened.
                scheduleRatingReminder()
            }
            else -> {}
        }
    }

    private fun openHelpPage() {
        openUrl(premiumState.carrier)
    }

    fun openReportUser(chatBotMessageType: String? = null) {
        reportLauncher.launch(ReportUserActivity.createIntent(this, viewModel.chatId, chatBotMessageType))
    }

    fun openPremium() {
        startActivity(PremiumActivity.newIntent(this, PremiumActivity.OpenedFrom.CHAT_STICKERS, session))
        tracker.track(AnalyticsEvent.ChatDetailStickersPremiumTap)
    }

    private fun openPhrasesEditor() {
        startActivity(PhrasesEditActivity.createIntent(this))
        tracker.track(AnalyticsEvent.ChatDetailSavedPhrasesEdit)
    }

    private fun togglePreview() {
        // Whether the preview plays or pauses follows the view model's isSendReady flag, not the
        // current playback state.
        if (viewModel.isSendReady) {
            mediaProcessor.play(viewModel.voiceDetail)
        } else {
            mediaProcessor.pause(viewModel.voiceDetail)
        }
    }

    /**
     * Confirms to the user, logs the unmatch, and hands the "unmatched" flag back to the caller
     * before closing.
     */
    private fun unmatchAndFinish() {
        showToastRes(R.string.K2)
        tracker.track(AnalyticsEvent.ChatDetailUnmatch)
        setResult(Activity.RESULT_OK, Intent().putExtra("unmatched", true))
        finish()
    }

    /**
     * Stops any preview playback, resets the recorder, and replaces the sheet state with a fresh
     * default VoiceRecorderViewState.
     */
    private fun resetRecording() {
        mediaProcessor.stop(viewModel.voiceDetail)
        resetPlayer()
        viewModel.voiceRecorderState.update { VoiceRecorderViewState() }
    }

    private fun showMediaPick() {
        // A remote-config flag chooses between the Compose sheet, which can send a photo as a snap
        // or not, and the older list dialog.
        if (session.isChatNonDisappearingPicsAllowed) {
            showMediaPickSheet()
        } else {
            showMediaPickDialog()
        }
    }

    private fun showChatbotMessage(message: String) {
        val type = ChatBotMessageType.HumanRequest
        // The human-request reply string is formatted with the user's own message as its argument.
        viewModel.sendChatBotMessage(getString(type.textRes), type.reply?.let { mt -> getString(mt.textRes, message) }, type)
    }

    /**
     * Every upload uses the "media_upload_work" tag so observeUploadWork sees its progress. The
     * chat id in the input data lets progress be matched to the right chat.
     */
    private fun enqueuePhotoUpload(uri: Uri, isSnap: Boolean) {
        val uploadPhotoWork = OneTimeWorkRequestBuilder<UploadPhotoWorker>()
            .addTag("media_upload_work")
            .setInputData(buildPhotoUploadData(uri.toString(), viewModel.chatId, isSnap))
            .build()
        WorkManager.getInstance(this).enqueue(uploadPhotoWork)
    }

    private fun enqueueVideoUpload(uri: Uri, isSnap: Boolean) {
        val uploadVideoWork = OneTimeWorkRequestBuilder<UploadVideoWorker>()
            .addTag("media_upload_work")
            .setInputData(buildVideoUploadData(uri.toString(), viewModel.chatId, isSnap))
            .build()
        WorkManager.getInstance(this).enqueue(uploadVideoWork)
    }

    /**
     * The second parameter receives the recording length in seconds from the voice sheet, and is
     * passed to buildAudioUploadData as it is.
     */
    private fun enqueueAudioUpload(file: String, amplitudes: Double) {
        val uploadAudioWork = OneTimeWorkRequestBuilder<UploadAudioWorker>()
            .addTag("media_upload_work")
            .setInputData(buildAudioUploadData(file, amplitudes, viewModel.chatId))
            .build()
        WorkManager.getInstance(this).enqueue(uploadAudioWork)
    }

    /**
     * The tag's LiveData is observed with the activity as owner, so updates arrive only while it
     * is at least started. Each update re-walks every tagged work item, including work started
     * from other chats.
     */
    private fun observeUploadWork() {
        WorkManager
            .getInstance(this)
            .getWorkInfosByTagLiveData("media_upload_work").observe(this) { workInfos ->
                workInfos.filterNotNull().forEach { workInfo ->
                    if (workInfo.state === WorkInfo.State.RUNNING) {
                        val progress = workInfo.progress
                        // Progress data is read with defaults: 0 percent, no URI, no media type,
                        // user 0, and snap true when the key is missing.
                        val uploadProgress = progress.getInt("chat_upload_progress", 0)
                        val photoUri = progress.getString("chat_upload_photo_uri")
                        val mediaType = progress.getString("chat_upload_media_type")
                        val workUserId = progress.getLong("other_user_id", 0)
                        val isSnap = progress.getBoolean("upload_media_is_snap", true)
                        // Progress without a media type, or for another chat, is ignored. An
                        // unknown media type name makes valueOf throw.
                        if (mediaType != null && workUserId == viewModel.chatId) {
                            viewModel.mediaUpload.postValue(ChatMediaUpload(workInfo.id, uploadProgress, photoUri, MediaType2.valueOf(mediaType), isSnap))
                        }
                        // Running work only reports its progress
                        return@forEach
                    }
                    // Work is remembered as pending once it is seen enqueued, so the failure toast
                    // below only shows for work this screen saw waiting.
                    if (workInfo.state === WorkInfo.State.ENQUEUED) {
                        viewModel.pendingWorkIds.add(workInfo.id)
                    }
                    // Example: work seen ENQUEUED, then RUNNING, then FAILED shows one toast and
                    // is then removed from pendingWorkIds by the finished check.
                    if (workInfo.state === WorkInfo.State.FAILED && viewModel.pendingWorkIds.contains(workInfo.id)) {
                        showToastRes(R.string.c6)
                    }
                    if (workInfo.state.isFinished) {
                        viewModel.pendingWorkIds.remove(workInfo.id)
                    }
                    // The upload cell is cleared once its work leaves RUNNING in any way, whether
                    // it was blocked, cancelled, failed or succeeded.
                    if (viewModel.mediaUpload.value?.workId == workInfo.id) {
                        viewModel.mediaUpload.postValue(null)
                    }
                }
            }
    }

    private fun resetPlayer() {
        mediaController.reset()
    }

    private fun startRecording() {
        mediaController.startRecording()
    }

    private fun stopRecording() {
        mediaController.stopRecording()
    }

    /**
     * Any delayed chat-bot message still waiting is cancelled first, so a new schedule replaces an
     * older one. The resolved text, type key, chat id and optional message go into the work's
     * input data.
     */
    private fun scheduleDelayedMessage(delay: Long, unit: TimeUnit, type: ChatBotMessageType, message: String? = null) {
        val workManager = WorkManager.getInstance(this)
        workManager.cancelAllWorkByTag("chatbot_delayed_msg_work")
        val delayedMessageWork = OneTimeWorkRequestBuilder<SendChatBotDelayedMessageWorker>()
            .setInitialDelay(delay, unit)
            .addTag("chatbot_delayed_msg_work")
            .setInputData(
                buildChatBotMessageData(
                    viewModel.chatId,
                    getString(type.textRes),
                    type.typeKey,
                    message
                )
            )
            .build()
        workManager.enqueue(delayedMessageWork)
    }

    /**
     * Rating texts are formatted with the remote star count, and the rating question with the
     * user's name. Other types use their plain string resource.
     */
    private fun getMessageText(messageType: ChatBotMessageType): String = when (messageType) {
        ChatBotMessageType.RatingEnablePremium,
        ChatBotMessageType.RatingRated -> getString(messageType.textRes, session.chatBotRatingStars.toInt())
        ChatBotMessageType.RatingQuestion -> getString(messageType.textRes, settings.userName)
        else -> getString(messageType.textRes)
    }

    private fun trackMessageEvent(messageType: ChatBotMessageType) {
        // Matches by enum ordinal, not by constant. Inserting or reordering ChatBotMessageType
        // entries changes which event is logged, and ordinals not listed here log nothing.
        when (messageType.ordinal) {
            1 -> AnalyticsEvent.ChatbotYesTap
            3 -> AnalyticsEvent.ChatbotIssueMatchesTap
            5 -> AnalyticsEvent.ChatbotIssueNoPeopleTap
            7 -> AnalyticsEvent.ChatbotIssueChatTap
            8 -> AnalyticsEvent.ChatbotIssueFeatureSuggestionTap
            10 -> AnalyticsEvent.ChatbotIssueOtherTap
            19 -> AnalyticsEvent.ChatbotIssueReportProfileTap
            20 -> AnalyticsEvent.ChatbotIssuePremiumTap
            21 -> AnalyticsEvent.ChatbotIssueVerificationTap
            22 -> AnalyticsEvent.ChatbotIssueBugTap
            23 -> AnalyticsEvent.ChatbotRating5StarsTap
            24 -> AnalyticsEvent.ChatbotRatingNotNowTap
            25 -> AnalyticsEvent.ChatbotRatingEnablePremiumTap
            26 -> AnalyticsEvent.ChatbotRatingReminderYesTap
            27 -> AnalyticsEvent.ChatbotRatingReminderNoTap
            29 -> AnalyticsEvent.ChatbotNoTap
            else -> null
        }?.let {
            tracker.track(it)
        }
    }

    /**
     * The delay comes from remote config in minutes; the user's message key travels with the work.
     */
    private fun scheduleNoAnswerEnding(message: String) {
        scheduleDelayedMessage(
            session.chatBotNoAnswerDelayMin,
            TimeUnit.MINUTES,
            ChatBotMessageType.NoAnswerEnding,
            message
        )
    }

    /**
     * Uses the remote delay in minutes and carries no extra message.
     */
    private fun scheduleRatingReminder() {
        scheduleDelayedMessage(
            session.chatBotRatingReminderDelayMin,
            TimeUnit.MINUTES,
            ChatBotMessageType.RatingReminder
        )
    }

    private fun setupComposeContent() {
        chatBinding.headerCompose.setContent {
            // The header starts with a null state until the flow first emits.
            val headerState by viewModel.headerState.collectAsState(initial = null)
            val isTyping by viewModel.isTyping.collectAsState()

            SurgeComposeTheme {
                ChatScreenContent(
                    headerState = headerState,
                    isTyping = isTyping,
                    activity = this@ChatActivity
                )
            }
        }

        chatBinding.footerCompose.setContent {
            SurgeComposeTheme {
                ChatInputContent(this@ChatActivity)
            }
        }

        chatBinding.bannerCompose.setContent {
            SurgeComposeTheme {
                ChatScreenContentBanner(this@ChatActivity)
            }
        }
    }

    private fun observeLifecycle() {
        lifecycleScope.launch {
            // observeChatBotMessages runs only while the activity is at least started. It is
            // cancelled on stop and started again on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeChatBotMessages()
            }
        }
    }

    private fun setupMessageList() {
        chatBinding.messageList.itemAnimator = DefaultItemAnimator()
        // Extra 19 hands the list's message cells this action handler.
        messageAdapter.withExtra(19, object : MessageActions {
            override fun onVideoClick(chatMessage: ChatMessageView<*>) {
                if (chatMessage.message is SnapVideoMessage) {
                    // A snap whose viewed date is already set does nothing when tapped. Own snaps
                    // open by URL, and another user's snaps open by id and key after the one-time
                    // warning.
                    if ((chatMessage.message as SnapVideoMessage).snapViewedDate == null) {
                        if (viewModel.isOwnUser((chatMessage.message as VideoMessage).senderId)) {
                            startActivity(SnapVideoActivity.createVideoIntent(this@ChatActivity, (chatMessage.message as VideoMessage).videoUrl, true))
                        } else {
                            // Like a photo snap, another user's video snap opens by id and key.
                            requireVideoSnapWarning {
                                startActivity(SnapVideoActivity.createIntent(this@ChatActivity, (chatMessage.message as VideoMessage).id, viewModel.otherUser.value, (chatMessage.message as VideoMessage).key, true))
                            }
                        }
                    }
                } else {
                    // Non-snap videos open by URL with the snap flag false.
                    startActivity(SnapVideoActivity.createVideoIntent(this@ChatActivity, (chatMessage.message as VideoMessage).videoUrl, false))
                }
            }

            override fun onReviewLinkClick(chatItemView: ChatMessageView<*>) {
                tracker.track(AnalyticsEvent.ChatDetailReviewLinkTap)
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(reviewUrl.toUri()))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            // Returning true consumes the long press so no click follows; the cell must hold a
            // TextMessage.
            override fun onTextLongClick(chatItemView: ChatMessageView<*>): Boolean {
                showTextMessageActions((chatItemView.message as TextMessage).text)
                return true
            }

            override fun onPhotoClick(chatMessage: ChatMessageView<*>) {
                if (chatMessage.message is SnapPhotoMessage) {
                    // Snap photos follow the same rules as snap videos, except that no warning is
                    // shown first.
                    if ((chatMessage.message as SnapPhotoMessage).snapViewedDate == null) {
                        if (viewModel.isOwnUser((chatMessage.message as PhotoMessage).senderId)) {
                            startActivity(SnapPhotoActivity.createUrlIntent(this@ChatActivity, (chatMessage.message as PhotoMessage).url, true))
                        } else {
                            startActivity(SnapPhotoActivity.createIntent(this@ChatActivity, (chatMessage.message as PhotoMessage).id, viewModel.otherUser.value, (chatMessage.message as PhotoMessage).key, true))
                        }
                    }
                } else {
                    startActivity(SnapPhotoActivity.createUrlIntent(this@ChatActivity, (chatMessage.message as PhotoMessage).url, false))
                }
            }

            override fun onLocationClick(chatMessage: ChatMessageView<*>) {
                try {
                    // Example: latitude 52.5 and longitude 13.4 build
                    // "geo:52.5,13.4?z=17&q=52.5,13.4", which opens a map at zoom 17 with a marker
                    // at that point.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "geo:${(chatMessage.message as LocationMessage).lat},${(chatMessage.message as LocationMessage).lng}?z=17&q=${(chatMessage.message as LocationMessage).lat},${(chatMessage.message as LocationMessage).lng}".toUri()
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

            override fun onMessageClick(chatMessage: ChatMessageView<*>) {
                // Each tap toggles the sent-date line; a null value stays null.
                chatMessage.showSentDate.value = chatMessage.showSentDate.value?.not()
            }

            // The tapped user id is not used; the chat partner's profile opens.
            override fun onAvatarClick(userId: Long) {
                openProfile()
            }

            override fun onVoiceClick(chatMessage: ChatMessageView<*>) {
                // "missing_audio_url" marks a voice message without playable audio, which only
                // shows an error toast. Otherwise the tap toggles play and pause on its voice
                // player.
                if ((chatMessage.message as VoiceMessage).audioUrl != "missing_audio_url") {
                    if ((chatMessage.message as VoiceMessage).voice.getPlaying().value == true) {
                        mediaProcessor.pause((chatMessage.message as VoiceMessage).voice)
                    } else {
                        mediaProcessor.play((chatMessage.message as VoiceMessage).voice)
                    }
                } else {
                    showToastRes(R.string.c6)
                }
            }
        })
    }

    /**
     * Example: a premium user sees an unanswered chat-bot message in the plain incoming layout
     * unless its type is PremiumEnabled. A non-premium user gets the chat-bot layout whenever the
     * remote flag is on.
     */
    private fun isActiveChatBotMessage(message: TextMessage): Boolean =
        message.hasChatBotType() && session.isChatBotEnabled && (!settings.isPremium || message.hasChatBotAnsweredType() || message.chatBotType == ChatBotMessageType.PremiumEnabled)

    /**
     * The first matching branch wins. For text, the own-user check comes before the chat-bot
     * check, so the user's own texts never use the chat-bot layout. Other message kinds pick
     * between an own layout and a partner layout, except rating and match messages.
     */
    private fun getItemLayout(view: ChatItemView): Int = when (view) {
        is ChatHeaderView -> R.layout.L0
        is ChatMessageView<*> -> {
            // Any item that is not a header, message or upload cell throws
            // IllegalArgumentException while the adapter picks a layout.
            when (val message = view.message) {
                is TextMessage -> when {
                    viewModel.isOwnUser(view.message.senderId) -> R.layout.P
                    isActiveChatBotMessage(message) -> R.layout.U
                    else -> R.layout.b0
                }
                is SnapPhotoMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.N else R.layout.Z
                is NonDisappearingPhotoMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.M else R.layout.X
                is SnapVideoMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.S else R.layout.f0
                is NonDisappearingVideoMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.R else R.layout.e0
                is GiphyMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.K else R.layout.V
                is VoiceMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.J else R.layout.T
                is StickerMessage -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.O else R.layout.a0
                is LocationMessage ->  if (viewModel.isOwnUser(view.message.senderId)) R.layout.L else R.layout.W
                is RatingMessage -> R.layout.Y
                is MatchMessage -> R.layout.I
                else -> if (viewModel.isOwnUser(view.message.senderId)) R.layout.Q else R.layout.d0
            }
        }
        is ChatMediaUpload -> R.layout.k1
        else -> throw IllegalArgumentException("Undefined message type")
    }

    /**
     * The sheet's snap switch decides whether the picked photo or video is sent as a snap. Camera
     * and video recording first ask for the camera permission; a denial only shows a toast.
     */
    private fun showMediaPickSheet() {
        attachToActivity(BottomSheetToolbar(getString(R.string.h5))) { sheet ->
            LaunchedEffect(Unit) {
                // Gallery media is loaded once each time the sheet content enters composition.
                viewModel.loadGalleryMedia()
            }
            // The snap switch starts on and survives recomposition, but not a new sheet.
            val pickerState = remember { ChatInputMediaState(true) }
            MediaSourcePicker(
                session.isSendVideoEnabled,
                {
                    requestCameraPermission {
                        sheet.hide()
                        imagePicker.launchCamera(pickerState.getCurrentValue())
                    }
                    tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.TakePhoto))
                },
                {
                    requestCameraPermission {
                        sheet.hide()
                        videoPicker.launchCamera()
                    }
                    tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.RecordVideo))
                },
                {
                    sheet.hide()
                    imagePicker.launchGallery(pickerState.getCurrentValue())
                    tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.Library))
                },
                pickerState
            )
        }
    }

    /**
     * Every permission request on this screen registers under the same key, so the latest
     * registration receives the result.
     */
    private fun requestCameraPermission(onGranted: () -> Unit) {
        // The registration is made with activityResultRegistry directly rather than during
        // construction, which lets it be created on demand after onCreate.
        activityResultRegistry.register("request_permission", ActivityResultContracts.RequestPermission()) { allowed ->
            if (allowed) {
                onGranted()
            } else {
                showToastRes(R.string.permission_denied)
            }
        }.launch("android.permission.CAMERA")
    }

    private fun showMediaPickDialog() {
        val takePhoto = getString(R.string.J)
        val fromGallery = getString(R.string.U1)
        val captureVideo = getString(R.string.R)
        val pickVideo = getString(R.string.Q)
        // With video sending off, only the two photo options exist, so indices 2 and 3 cannot
        // occur.
        val options = if (session.isSendVideoEnabled) arrayOf(takePhoto, fromGallery, captureVideo, pickVideo) else arrayOf(takePhoto, fromGallery)
        // The dialog's camera and gallery launches pass no snap choice, unlike the sheet's.
        showListDialog(getString(R.string.r), options) {
            setOnItemClick { which ->
                when (which) {
                    0 -> {
                        // The photo event is tracked whether or not permission is granted.
                        requestCameraPermission { imagePicker.launchCamera() }
                        tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.TakePhoto))
                    }
                    // The gallery needs no permission and launches directly.
                    1 -> {
                        imagePicker.launchGallery()
                        tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.PhotoLibrary))
                    }
                    2 -> {
                        requestCameraPermission { videoPicker.launchCamera() }
                        tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.RecordVideo))
                    }
                    3 -> {
                        videoPicker.launchPicker()
                        tracker.track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.VideoLibrary))
                    }
                }
            }
        }.show(supportFragmentManager, "media_chooser")
    }

    /**
     * Index 0 saves the text as a phrase, and index 1 copies it.
     */
    private fun showTextMessageActions(message: String) {
        showListDialog(null, arrayOf(getString(R.string.x2), getString(R.string.l0))) {
            setOnItemClick { which ->
                when (which) {
                    0 -> viewModel.savePhrase(message)
                    1 -> copyToClipboard(message)
                }
            }
        }.show(supportFragmentManager, "message_actions")
    }

    /**
     * Non-premium users can open the premium screen from the sticker sheet; the sticker list and
     * the premium flag both go to StickersPicker.
     */
    override fun onStickersInputClick() {
        tracker.track(AnalyticsEvent.ChatDetailStickersTap)
        attachToActivity(BottomSheetToolbar(getString(R.string.fd))) { sheet ->
            StickersPicker(
                viewModel.stickers,
                settings.isPremium,
                { sticker ->
                    sheet.hide()
                    viewModel.sendStickerMessage(sticker)
                },
                {
                    sheet.hide()
                    openPremium()
                }
            )
        }
    }

    override fun onGiphyInputClick() {
        tracker.track(AnalyticsEvent.ChatDetailGifTap)
        attachToActivity(BottomSheetToolbar(getString(R.string.G6))) { sheet ->
            val giphyResults = viewModel.giphyPager.flow.collectAsLazyPagingItems()
            val query by viewModel.messageQuery.collectAsState()

            GiphyPicker(
                giphyResults,
                { message ->
                    sheet.hide()
                    hideKeyboard()
                    viewModel.sendGiphyMessage(message)
                },
                query,
                viewModel::onQueryChanged
            )
        }
    }

    /**
     * A chosen phrase only fills the message field; it is sent with the send button.
     */
    override fun onPhrasesInputClick() {
        tracker.track(AnalyticsEvent.ChatDetailSavedPhrasesTap)
        val title = getString(R.string.r2)
        val subtitle = getString(R.string.o0)
        // The toolbar action opens the phrase editor. Until the phrases LiveData emits, an empty
        // list is shown.
        attachToActivity(BottomSheetToolbar(title, subtitle) { openPhrasesEditor() }) { sheet ->
            val phrases by viewModel.phrases.asFlow().collectAsState(null)
            PhrasesPicker(phrases ?: emptyList()) { phrase ->
                sheet.hide()
                viewModel.setMessageText(phrase)
                tracker.track(AnalyticsEvent.ChatDetailSavedPhrasesSent)
            }
        }
    }

    override fun onMediaInputClick() {
        showMediaPick()
    }

    override fun onVoiceInputClick() {
        // It reuses the "request_permission" key of the camera request, so the last request made
        // gets the result. The voice tap is tracked only after a grant.
        activityResultRegistry.register("request_permission", ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                tracker.track(AnalyticsEvent.ChatDetailVoiceTap)
                attachToActivity(isToolbarVisible = false) { sheet ->
                    VoiceRecorderSheet(sheet)
                }
            } else {
                showToastRes(R.string.permission_denied)
            }
        }.launch("android.permission.RECORD_AUDIO")
    }

    /**
     * Leaving the sheet, however it closes, stops the recording and clears the preview.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun VoiceRecorderSheet(sheet: SheetController) {
        // Collected here so the recorder UI recomposes on every state, duration and amplitude
        // update.
        val state by viewModel.voiceRecorderState.collectAsState()
        VoiceRecording(
            state,
            { sheet.hide() },
            {
                // A ready recording and a running preview both go to the preview toggle; other
                // states ignore the tap.
                when (viewModel.voiceRecorderState.value.state) {
                    SendState.RECORD_READY -> startRecording()
                    SendState.RECORD_PROGRESS -> stopRecording()
                    SendState.SEND_READY, SendState.PREVIEW_PROGRESS -> togglePreview()
                    else -> Unit
                }
            },
            {
                // The length is held in milliseconds and sent in seconds: 2500 ms sends 2.5.
                val length = viewModel.voiceDetail.getLength().value ?: 0
                enqueueAudioUpload(viewModel.voiceDetail.url, length / 1000.0)
                sheet.hide()
            },
            {
                stopRecording()
                resetRecording()
            }
        )
        // The effect exists only while the sheet is not hidden. When the sheet hides, the branch
        // leaves composition and onDispose stops the recording and resets it, the same as when the
        // whole sheet is removed.
        if (sheet.state.currentValue != ModalBottomSheetValue.Hidden) {
            DisposableEffect(Unit) {
                onDispose {
                    stopRecording()
                    resetRecording()
                }
            }
        }
    }

    /**
     * Deleting is tracked only when the user confirms; the result comes back through the view
     * model's events.
     */
    fun showDeleteDialog() {
        showConfirmDialog(
            getString(R.string.O),
            getString(R.string.q),
            positiveBtnText = R.string.W,
            negativeBtnText = R.string.O,
            positiveAction = {
                viewModel.deleteConversation()
                tracker.track(AnalyticsEvent.ChatDetailDelete)
            }).show(supportFragmentManager, "delete_conversation")
    }

    /**
     * The picked coordinates come back through locationLauncher.
     */
    override fun onLocationInputClick() {
        locationLauncher.launch(LocationActivity.createIntent(this))
        tracker.track(AnalyticsEvent.ChatDetailLocationTap)
    }

    /**
     * Sets up every observer; those taking this activity as owner deliver only while it is at
     * least started.
     */
    override fun onViewReady() {
        observeWith(viewModel.finishEvent) { finish ->
            if (finish) {
                finish()
            }
        }
        viewModel.chatItems.observe(this) { messages ->
            if (messages != null) {
                // The 100 ms delay gives the adapter time to apply the new list before scrolling.
                // For example, 12 messages scroll to index 11, and an empty list scrolls to 0.
                chatBinding.messageList.postDelayed({
                    chatBinding.messageList.smoothScrollToPosition(if (messages.isNotEmpty()) messages.size - 1 else 0)
                }, 100)
                val result = viewModel.conversationResult.value
                if (result is ApiResult.SuccessResult<FirebaseConversation>) {
                    updateReceipts(result.responseData)
                }
            }
            // The conversation is marked read on every emission, including a null list.
            viewModel.markConversationRead()
        }
        // The input is locked or unlocked only for non-premium users with the chat bot enabled,
        // and only when the latest message is text. A chat-bot type with no allowsInput rule, or
        // no type at all, enables input.
        viewModel.latestMessage.observe(this) { message ->
            if (session.isChatBotEnabled && !settings.isPremium) {
                val lastMessage = message?.message
                if (lastMessage is TextMessage) {
                    viewModel.setInputEnabled(lastMessage.chatBotType?.allowsInput ?: true)
                }
            }
        }
        observeWith(viewModel.conversationResult) { result ->
            if (result is ApiResult.SuccessResult<FirebaseConversation>) {
                val conversation = result.responseData
                updateReceipts(conversation)
                viewModel.markConversationRead()
                // The saved origin is what openProfile passes on to the profile screen.
                swipeOrigin = SwipeOrigin.from(conversation.origin)
            }
        }
        observeWith(viewModel.eventChannel) { event ->
            when (event) {
                is ChatEvent.Finish -> {
                    // A finish event may carry a toast string resource, which is shown before
                    // closing.
                    event.toast?.let { showToastRes(it) }
                    finish()
                }
                ChatEvent.Unmatched -> {
                    showToastRes(R.string.U7)
                    setResult(Activity.RESULT_OK, Intent().putExtra("unmatched", true))
                    finish()
                }
                ChatEvent.Error -> showToastRes(R.string.c6)
                // Chat-bot actions and no-answer scheduling are routed to their handlers; other
                // events are ignored.
                ChatEvent.ChatBotDismiss -> viewModel.clearChatBot()
                is ChatEvent.ChatBotAction -> handleAction(event.action)
                is ChatEvent.ChatBotPrepareNoAnswerMessage -> scheduleNoAnswerEnding(event.messageKey)
                else -> {}
            }
        }
        observeWith(viewModel.profileResource) { resource ->
            if (resource.status == ResourceStatus.SUCCESS) {
                // A profile with no phrases falls back to the default phrase list.
                viewModel.phrases.postValue(resource.data?.phrases ?: defaultPhrases(this))
                val emailStatus = resource.data?.verifications?.email
                if (emailStatus == EmailVerificationStatus.REQUIRED || emailStatus == EmailVerificationStatus.WAITING) {
                    viewModel.checkEmailVerification()
                }
                // When remote config requires the identity check and it is not approved, the chat
                // is replaced by the verification screen.
                if (session.isCalneLinRequired) {
                    if (resource.data?.verifications?.korea != CalneLinStatus.APPROVED) {
                        startActivity(KoreaIdentityVerificationActivity.createIntent(this))
                        finish()
                    }
                }
            }
            // Runs for every resource that carries verification data, not only successful ones.
            resource.data?.verifications?.let { viewModel.setVerified(it.isEmailVerified) }
        }
        // Maps recorder states to sheet states. Idle and prepared both mean ready to record, and
        // an error shows a toast and returns to ready.
        observeWith(mediaController.getState()) { state ->
            when (state) {
                RecordState.RECORD_IDLE, RecordState.RECORD_PREPARED -> {
                    viewModel.voiceRecorderState.update { it.copy(state = SendState.RECORD_READY) }
                }
                RecordState.RECORD_PROGRESS -> viewModel.voiceRecorderState.update { it.copy(state = SendState.RECORD_PROGRESS) }
                RecordState.RECORD_SUCCESS -> viewModel.voiceRecorderState.update { it.copy(state = SendState.SEND_READY) }
                RecordState.RECORD_ERROR, RecordState.RECORD_RECORD_FAILED -> {
                    showToastRes(R.string.c6)
                    viewModel.voiceRecorderState.update { it.copy(state = SendState.RECORD_READY) }
                }
                else -> {}
            }
        }
        // Playing always means preview in progress. When playback stops during a preview, the
        // sheet returns to SEND_READY, and any other state is left alone.
        observeWith(viewModel.voiceDetail.getPlaying()) { isPlaying ->
            viewModel.voiceRecorderState.update { it.copy(state = if (isPlaying) SendState.PREVIEW_PROGRESS else if (it.state != SendState.PREVIEW_PROGRESS || isPlaying) it.state else SendState.SEND_READY) }
        }
        // The recorder's max amplitude is sampled on each progress tick and appended to the
        // waveform only while recording.
        observeWith(viewModel.voiceDetail.getProgress()) { progress ->
            val amplitude = mediaController.maxAmplitude().toFloat()
            viewModel.voiceRecorderState.update {
                when (it.state) {
                    SendState.RECORD_PROGRESS -> it.copy(duration = progress.toLong(), amplitudes = it.amplitudes.plus(amplitude))
                    SendState.PREVIEW_PROGRESS -> {
                        val duration = viewModel.voiceDetail.getLength().value?.toFloat() ?: 0f
                        // Example: 1500 ms into a 3000 ms preview gives 0.5; reaching exactly 1
                        // resets the bar to 0 for the next play.
                        val progress1 = progress / duration
                        it.copy(duration = progress.toLong(), progress = if (progress1 == 1f) 0f else progress1)
                    }
                    // A progress tick in the ready state discards duration, amplitudes and
                    // progress by replacing the whole state.
                    SendState.RECORD_READY -> VoiceRecorderViewState()
                    else -> it.copy(duration = progress.toLong())
                }
            }
        }
        // Every connectivity change reaches showConnectionState, which fades the banner out or in.
        observeWith(viewModel.isConnected) { connected ->
            showConnectionState(connected)
        }
        // Tied to lifecycleScope, so it runs while the activity exists, not only while started.
        // Any bus event triggers the check; an approved e-mail also marks the user verified and
        // dismisses the chat bot.
        lifecycleScope.launch {
            chatEvents.events.collectLatest { event ->
                if (event is ProfileEvent.EmailVerification && event.status == EmailVerificationStatus.APPROVED) {
                    viewModel.setVerified(true)
                    viewModel.clearChatBot()
                }
                checkProfileVerification()
            }
        }

        // Subscribes to the tagged upload work so sending and failure show in the list.
        observeUploadWork()
    }

    /**
     * Marks this chat offline whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        playbackTracker.setOnline(viewModel.chatId, false)
    }

    fun showEmailVerificationDialog() {
        EmailVerificationDialogFragment.newInstance(FeedbackEntryPoint.CHAT).show(supportFragmentManager, "email_verification")
    }

    /**
     * A profile that has not loaded yet yields null, which also opens the verification screen.
     */
    private fun checkProfileVerification() {
        if (viewModel.profileResource.value?.data?.verifications?.isPhotoApproved != true) {
            val intent = ProfileVerificationActivity.createIntent(this)
            startActivity(intent)
        }
    }

    /**
     * The premium flag is refreshed on every resume, so a purchase made in another screen takes
     * effect on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.isPremiumUser.value = settings.isPremium
    }

    /**
     * The id check must come first: an intent with no usable partner id closes the screen before
     * any observer, ad or view is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (otherUserId <= 0) {
            finish()
            return
        }
        readArguments()
        tracker.trackScreen(AnalyticsEvent.ScreenView.Screen.ChatDetail)
        // The chat opens with the soft keyboard hidden.
        lifecycleScope.launch { hideKeyboard() }
        observeLifecycle()
        setupMessageList()
        setupComposeContent()
        // Premium users get no banner; the placement comes from remote config.
        if (!settings.isPremium) {
            adBanner.showBanner(chatBinding.contentFrame, session.bannerAdConfig.chatPlacement, AnalyticsEvent.AdShow.AdTrigger.Chat)
        }
        lifecycle.addObserver(this.interstitialAds)
        // An enabled callback takes over the back press, so leaving the screen by back depends on
        // what tryShowAd does.
        onBackPressedDispatcher.addCallback(this) {
            this@ChatActivity.interstitialAds.tryShowAd(InterstitialAdsConfig.Trigger.BACK_FROM_CONVERSATION)
        }
    }

    /**
     * The warning shows until the user confirms it once. Confirming stores the flag and proceeds,
     * while dismissing opens nothing.
     */
    private fun requireVideoSnapWarning(b: () -> Unit) {
        if (settings.videoSnapWarningShown) {
            b()
        } else {
            showConfirmDialog(getString(R.string.Q2), getString(R.string.c1), positiveBtnText = R.string.P2, positiveAction = {
                settings.videoSnapWarningShown = true
                b()
            }).show(supportFragmentManager, "show_video_snap_warning")
        }
    }

    /**
     * Only the message whose key equals the conversation's receipt key gets the receipt date, and
     * every other message is cleared. For example, with receipt "k2", only message k2 shows the
     * date.
     */
    private fun updateReceipts(conversation: FirebaseConversation) {
        val receipt = conversation.receipt
        viewModel.chatItems.value?.filterIsInstance<ChatMessageView<*>>()?.forEach { message ->
            message.receiptDate.postValue(if (message.message.key == receipt) conversation.receiptDate else null)
        }
    }

    companion object {
        /**
         * Carries only the id, so the partner is loaded by id unless other extras are added.
         */
        fun newIntentForUserId(context: Context?, userId: Long, fromArchive: Boolean = false): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("argument_user_id", userId)
                putExtra("argument_from_archive", fromArchive)
            }
        }

        /**
         * The notification type is added on top of the full-user intent.
         */
        fun newIntentWithNotification(context: Context?, otherUser: ChatUser, notificationType: String?): Intent {
            return newIntentForUser(context, otherUser).apply {
                putExtra("notification_type", notificationType)
            }
        }

        /**
         * CLEAR_TOP brings an existing chat activity back to the top of the task instead of
         * stacking a new one above it.
         */
        fun newIntentForUser(context: Context?, otherUser: ChatUser, fromArchive: Boolean = false): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("other_user", otherUser)
                putExtra("argument_from_archive", fromArchive)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Passing name and photo URL lets loadOtherUser build the partner without a network load.
         * ACTION_VIEW marks the intent as a view request.
         */
        fun newIntentForView(context: Context?, chatUser: ChatUser): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("argument_user_id", chatUser.id)
                putExtra("user_name", chatUser.name)
                putExtra("user_photo_url", chatUser.photoUrl)
                putExtra("user_admin", chatUser.admin)
                action = Intent.ACTION_VIEW
            }
        }
    }
}
