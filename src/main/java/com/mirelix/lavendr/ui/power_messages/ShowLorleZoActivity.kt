/*
 * Shows one profile's power message in a Compose screen and turns the view model's outcome into an
 * activity result, a chat launch or a toast. The launching intent's extras, written by newIntent,
 * are read once to build the view model's parameters. onCreate logs the entry origin, sets the
 * screen, then collects the view model's message flow while the activity is started. Loading and
 * Success outcomes set a result carrying a like flag and finish; a Success with matched profiles
 * also opens the chat and acknowledges the notification key.
 */
package com.mirelix.lavendr.ui.power_messages

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.avatar.LorleZoProfileView
import app.avatar.ShowLorleZoScreen
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.theme2.SurgeComposeTheme
import app.ext.showToastResource

class ShowLorleZoActivity : AppCompatActivity() {
    private val analytics by inject<EventTracker>()

    /**
     * Extras are read when the view model is first accessed. A missing id becomes 0, a missing
     * received flag becomes true, and a missing or non-OpenedFrom value becomes DEFAULT.
     */
    private val viewModel by viewModel<PowerMessagesViewModel2> {
        parametersOf(
            LorleZoProfileView(
                id = intent.getLongExtra("extra_profile_id", 0L),
                name = intent.getStringExtra("extra_profile_name"),
                photoUrl = intent.getStringExtra("extra_profile_photo"),
                message = intent.getStringExtra("extra_message"),
            ),
            intent.getBooleanExtra("extra_is_received", true),
            intent.getSerializableExtra("extra_opened_from") as? ProfileActivity.OpenedFrom
                ?: ProfileActivity.OpenedFrom.DEFAULT,
        )
    }
    /**
     * Null when the launcher passed no key; consumeNotificationKey then does nothing.
     */
    private val notificationKey: String? by lazy {
        intent.getStringExtra("extra_notification_key")
    }

    companion object {
        /**
         * The keys written here must match the ones read by the view model factory and
         * notificationKey. A null message or key is stored as a null extra and reads back as null.
         */
        fun newIntent(
            context: Context,
            profileId: Long,
            profileName: String?,
            profilePhoto: String?,
            message: String? = null,
            isReceived: Boolean,
            openedFrom: ProfileActivity.OpenedFrom,
            notificationKey: String? = null,
        ): Intent {
            return Intent(context, ShowLorleZoActivity::class.java).apply {
                putExtra("extra_profile_id", profileId)
                putExtra("extra_is_received", isReceived)
                putExtra("extra_profile_name", profileName)
                putExtra("extra_profile_photo", profilePhoto)
                putExtra("extra_message", message)
                putExtra("extra_opened_from", openedFrom)
                putExtra("extra_notification_key", notificationKey)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel.openedFrom here creates the view model before the screen is composed.
        trackEntryPoint()

        setContent {
            SurgeComposeTheme {
                // Back logs an event and finishes without setting a result. The other callbacks go
                // to the view model or start other activities.
                ShowLorleZoScreen(
                    viewModel = viewModel,
                    onBackPressed = {
                        analytics.track(AnalyticsEvent.LorleZoBackToProfile)
                        finish()
                    },
                    onMatchAndChat = viewModel::onClose,
                    onCheckoutProfile = ::showProfileDetail,
                    onOpenChat = ::openChat,
                    onDeclineAndDislike = viewModel::onSendClicked,
                )
            }
        }

        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts when it is started
            // again. collectLatest drops the handling of an older value once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.message.collectLatest { result ->
                    when (result) {
                        // Reports a like for this profile and closes at once, without waiting for
                        // a Success.
                        LorleZoResult.Loading -> {
                            val data = Intent().apply {
                                putExtra("result_is_like", true)
                                putExtra("result_profile_id", viewModel.profile.id)
                            }
                            setResult(RESULT_OK, data)
                            finish()
                        }

                        is LorleZoResult.Success -> handleOutcome(result)

                        is LorleZoResult.Error -> {
                            showToastResource(result.messageRes)
                            if (result.shouldFinish) {
                                finish()
                            }
                        }

                        // No outcome yet, so the screen stays open.
                        null -> Unit
                    }
                }
            }
        }
    }

    /**
     * Outcomes traced: opened from CHAT with no match gives RESULT_OK with is_like and the profile
     * id. Opened from FEED with no match sets no result, so the caller sees the default cancelled
     * result. Opened from FEED with a match gives RESULT_OK with only is_like and opens the chat.
     */
    private fun handleOutcome(result: LorleZoResult.Success) {
        val data = Intent().apply {
            putExtra("result_is_like", result.isLike)
        }
        // Only the CHAT origin gets the profile id in its result.
        if (viewModel.openedFrom == ProfileActivity.OpenedFrom.CHAT) {
            data.putExtra("result_profile_id", viewModel.profile.id)
            setResult(RESULT_OK, data)
        }
        val entity = result.swipesEntity
        // A match opens the chat with this profile right away
        if (entity != null && !entity.matchedProfiles.isNullOrEmpty()) {
            // Sets the result for every origin on a match. It reuses data, which holds the profile
            // id only if the CHAT branch added it.
            setResult(RESULT_OK, data)
            // A null profile name becomes an empty string. The photo comes from the current UI
            // state, not from the intent extra.
            val user = viewModel.profile.let { profile ->
                ChatUser(
                    id = profile.id,
                    name = profile.name.orEmpty(),
                    photoUrl = viewModel.uiState.value.photoUrl,
                )
            }
            startActivity(ChatActivity.newIntentForUser(this, user))
            // The notification key is acknowledged only on this match path.
            consumeNotificationKey()
        }
        // Runs on every Success, whether or not a match opened the chat.
        finish()
    }

    private fun openChat() {
        startActivity(ChatActivity.newIntentForUserId(this, viewModel.profile.id))
    }

    private fun consumeNotificationKey() {
        notificationKey?.let { viewModel.acknowledgeNotification(it) }
    }

    private fun showProfileDetail() {
        analytics.track(AnalyticsEvent.LorleZoFeedProfileDetailTap)
        ProfileActivity.createIntentForUserId(
            context = this,
            userId = viewModel.profile.id,
            openedFrom = ProfileActivity.OpenedFrom.POWER_MESSAGE,
        ).also(::startActivity)
    }

    /**
     * Sends one open event per origin. HISTORY counts as opening a sent message, and any origin
     * not listed sends nothing.
     */
    private fun trackEntryPoint() {
        when (viewModel.openedFrom) {
            ProfileActivity.OpenedFrom.DEFAULT -> {
                AnalyticsEvent.LorleZoReceivedOpen(
                    AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Swiping
                ).also(analytics::track)
            }

            ProfileActivity.OpenedFrom.FEED -> {
                AnalyticsEvent.LorleZoReceivedOpen(
                    AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Feed
                ).also(analytics::track)
            }

            ProfileActivity.OpenedFrom.WHO_LIKES_ME -> {
                AnalyticsEvent.LorleZoReceivedOpen(
                    AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.WhoLikes
                ).also(analytics::track)
            }

            ProfileActivity.OpenedFrom.CHAT -> {
                AnalyticsEvent.LorleZoReceivedOpen(
                    AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Chat
                ).also(analytics::track)
            }

            ProfileActivity.OpenedFrom.HISTORY -> {
                AnalyticsEvent.LorleZoSentOpen.also(analytics::track)
            }

            else -> Unit
        }
    }
}
