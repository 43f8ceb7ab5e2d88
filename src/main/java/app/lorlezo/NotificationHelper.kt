/*
 * Turns Firebase Cloud Messaging pushes into Android system notifications, in-app events and
 * analytics. onMessageReceived flattens the push data into JSON and a type string, and
 * handleNotification maps that type to a MessageType2 and picks a title and body. The chosen
 * branch then either hands the result to one of the show/post helpers, which build a
 * NotificationCompat notification with a tap PendingIntent, or sends a ProfileEvent through the
 * injected InAppNotificationHandler. Encounter pushes may instead be handed to a WorkManager job,
 * and chat messages are routed in-app while the app is in the foreground. Every notification path
 * goes through toNotificationDefaults for its sound or vibrate default.
 */
package app.lorlezo

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import chatbot.ChatBotMessageType
import app.deeplink.ImageLoader
import logging.Logger
import app.model2.ApprovalStatus
import app.model2.MainTab
import app.model2.parseUpperCase
import app.notifications.buildFromPush
import app.notifications.isNotificationsEnabled
import app.notifications.ProfileEvent
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.PendingIntentFlags
import app.work.data.buildCopyTypeData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.NotificationEntity
import com.mirelix.lavendr.entity.feelings.FeelingsEntity
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.pushnotifications.FirebaseNotification
import com.mirelix.lavendr.service.RefreshMyProfileService
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.myprofile.feed.FeedActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.worker.NotifyWhoLikesMeWorker
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.util.Calendar

/**
 * Singleton with no mutable state of its own; everything it touches comes from the Koin-injected
 * dependencies below, so calls from different pushes share only those.
 */
object NotificationHelper {

    /**
     * Each dependency is a lazy Koin lookup, resolved on first access rather than when the object
     * loads, so Koin must be started before any push reaches this object.
     */
    private val eventLogger by KoinJavaComponent.inject<EventTracker>(EventTracker::class.java)
    private val channels by KoinJavaComponent.inject<InAppNotificationHandler>(InAppNotificationHandler::class.java)
    private val userSettings by KoinJavaComponent.inject<UserPreferences>(UserPreferences::class.java)
    private val channelManager by KoinJavaComponent.inject<ClientInfo>(ClientInfo::class.java)
    private val remoteConfig by KoinJavaComponent.inject<AppRemoteConfig>(AppRemoteConfig::class.java)

    /**
     * Central dispatcher: messageJson and notificationType come from onMessageReceived or onInit,
     * and notification is the FCM display payload, which is null for data-only pushes and for
     * onInit.
     */
    private fun handleNotification(
        context: Context,
        messageJson: String,
        notificationType: String,
        notification: RemoteMessage.Notification?
    ) {
        // The whole payload is parsed up front because nearly every branch below reads fields such
        // as displayName, sound and sentDateTime from it.
        val firebaseNotification =
            Gson().fromJson(messageJson, FirebaseNotification::class.java)
        // Without a stored access token nothing is shown, sent or tracked, not even the analytics
        // event at the end.
        if (!userSettings.hasAccessToken()) return
        val messageType = MessageTypeMapper.parse(notificationType)
        // Stays null except in the ENCOUNTER branch; its key is the only extra detail passed to
        // logNotificationEvent.
        var likeType: LorleZoType? = null
        when (messageType) {
            // An unknown or empty type falls back to the plain FCM notification, which is shown
            // only if the push carried a display payload.
            null, MessageType2.NONE -> {
                showNotificationWithImage(context, notification)
            }

            MessageType2.FEELINGS -> {
                // A status that FeelingsEntity cannot parse becomes NONE, and that case returns
                // before posting anything.
                val type = FeelingsEntity.parseType(firebaseNotification.status)
                    ?: FeelingsEntityType.NONE

                val title: String = when (type) {
                    FeelingsEntityType.HAPPY -> context.getString(
                        R.string.feelings_happy,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.LONELY -> context.getString(
                        R.string.feelings_lonely,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.EXCITED -> context.getString(
                        R.string.feelings_excited,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.CRAPPY -> context.getString(
                        R.string.feelings_crappy,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.BLESSED -> context.getString(
                        R.string.feelings_blessed,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.SAD -> context.getString(
                        R.string.feelings_sad,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.LOVED -> context.getString(
                        R.string.feelings_loved,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.FABULOUS -> context.getString(
                        R.string.feelings_fabulous,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.CHALLENGED -> context.getString(
                        R.string.feelings_challenged,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.WONDERFUL -> context.getString(
                        R.string.feelings_wonderful,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.TIRED -> context.getString(
                        R.string.feelings_tired,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.LAZY -> context.getString(
                        R.string.feelings_lazy,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.HORNY -> context.getString(
                        R.string.feelings_horny,
                        firebaseNotification.displayName
                    )

                    FeelingsEntityType.PERPLEXED -> context.getString(
                        R.string.feelings_perplexed,
                        firebaseNotification.displayName
                    )

                    // Returning here leaves the whole method, so the analytics event at the end is
                    // skipped as well.
                    FeelingsEntityType.NONE -> return
                }
                val subtitle = context.getString(R.string.feelings_description)
                val entity = NotificationEntity(
                    title,
                    subtitle,
                    notificationType,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                showProfileNotification(context, entity)
            }

            // The title is a fixed string, and the payload text becomes the expanded body.
            MessageType2.REMOTE -> {
                val title = context.resources.getString(R.string.remote_notification_title)
                val entity = NotificationEntity(
                    title, firebaseNotification.text,
                    notificationType,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                // The avatar is fetched asynchronously, so this notification appears only after
                // the image loader calls back.
                showNotificationWithAvatar(
                    context, entity, firebaseNotification.url,
                    firebaseNotification.photoUrl
                )
            }

            MessageType2.MESSAGE_STICKER -> {
                val title = context.getString(R.string.sticker_message_title,
                    firebaseNotification.displayName)
                val subtitle = context.getString(R.string.sticker_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Sticker)
            }

            // Disappearing and non-disappearing photos share one copy and one analytics type; the
            // video branch below does the same.
            MessageType2.MESSAGE_PHOTO, MessageType2.MESSAGE_NON_DISAPPEARING_PHOTO -> {
                val title = context.getString(
                    R.string.photo_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.photo_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Photo)
            }

            MessageType2.MESSAGE_VIDEO, MessageType2.MESSAGE_NON_DISAPPEARING_VIDEO -> {
                val title = context.getString(
                    R.string.video_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.photo_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Video)
            }

            MessageType2.MESSAGE_VOICE -> {
                val title = context.getString(
                    R.string.voice_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.voice_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Voice)
            }

            MessageType2.MESSAGE_LOCATION -> {
                val title = context.getString(
                    R.string.location_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.location_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Location)
            }

            MessageType2.MESSAGE_GIPHY -> {
                val title = context.getString(
                    R.string.gif_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.gif_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Gif)
            }

            MessageType2.MESSAGE_MATCH -> {
                val title = context.getString(
                    R.string.match_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.match_message)
                showMediaNotification(context, firebaseNotification, title, subtitle, null)
            }

            // Unlike the other message types, the title carries no sender name, and the sender
            // appears only in the preview body.
            MessageType2.MESSAGE_TEXT -> {
                val title = context.getString(R.string.text_message_title)
                // When preview is false, a generic body is shown and the message content stays out
                // of the notification shade.
                val subtitle = if (firebaseNotification.preview) {
                    buildNotificationText(context, firebaseNotification)
                } else context.getString(R.string.text_message)
                showMediaNotification(context, firebaseNotification, title, subtitle,
                    AnalyticsEvent.ChatDetailMessageSent.MessageType.Text)
            }

            MessageType2.MESSAGE_RATING -> {
                val title = context.getString(R.string.rating_preview_title)
                val subtitle = context.getString(R.string.rating_preview)
                showMediaNotification(context, firebaseNotification, title, subtitle, null)
            }

            MessageType2.POWER_MESSAGE -> {
                val title = context.getString(
                    R.string.power_message_title,
                    firebaseNotification.displayName
                )
                val subtitle = context.getString(R.string.power_message_description)
                val entity = NotificationEntity(
                    title,
                    subtitle,
                    notificationType,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                showConversationNotification(context, firebaseNotification, entity)
            }

            // The encounter copy is chosen locally from remote config rather than taken from the
            // payload.
            MessageType2.ENCOUNTER -> {
                likeType = parseLikeTypes()
                // When the chosen type has large set, the work is queued to NotifyWhoLikesMeWorker
                // and nothing is posted here.
                if (likeType.large) {
                    enqueueLikesWorker(context, likeType)
                } else {
                    val titleAndBody = buildTitleAndBody(context, likeType)
                    // The entity is stamped with the device's current time instead of the
                    // payload's sentDateTime.
                    val date = Calendar.getInstance().time
                    val entity = NotificationEntity(
                        titleAndBody.first,
                        titleAndBody.second,
                        notificationType,
                        firebaseNotification.sound,
                        date
                    )
                    showPremiumNotification(context, entity, likeType)
                }
            }

            MessageType2.PREMIUM -> {
                // The premium flag is stored before the notification, refresh and event below, so
                // anything they trigger already sees the user as premium.
                userSettings.isPremium = true
                val title = context.getString(R.string.premium)
                val subtitle = context.getString(R.string.premium_text)
                val entity = NotificationEntity(
                    title,
                    subtitle,
                    notificationType,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                showProfileNotification(context, entity)
                // The refresh service starts only while the app is in the foreground, and the
                // ProfileReset event is sent either way.
                refreshProfileIfNeeded(context)
                channels.sendEvent(ProfileEvent.ProfileReset)
            }

            // These two types only refresh the profile: nothing is posted, and
            // logNotificationEvent ignores them.
            MessageType2.REFRESH_PROFILE_INSTAGRAM_SYNC,
            MessageType2.REFRESH_PROFILE_PHOTO_UPLOAD_FAILED -> {
                refreshProfileIfNeeded(context)
            }

            // Only the in-app event is sent, carrying the uploaded photo's id; no system
            // notification is posted.
            MessageType2.REFRESH_PROFILE_PHOTO_UPLOAD_FINISHED -> {
                val imageId = firebaseNotification.photoId
                channels.sendEvent(ProfileEvent.ProfilePhotoUploadFinished(imageId))
            }

            MessageType2.PHOTO_VERIFICATION -> {
                val date = firebaseNotification.sentDateTime
                // The raw status string is upper-cased and parsed into an ApprovalStatus, and each
                // known status posts a different profile notification.
                when (firebaseNotification.status.parseUpperCase()) {
                    ApprovalStatus.APPROVED -> {
                        val title = context.getString(R.string.photo_verification_title)
                        val subtitle = context.getString(R.string.photo_verification)
                        val entity = NotificationEntity(
                            title,
                            subtitle,
                            notificationType,
                            firebaseNotification.sound,
                            date
                        )
                        showProfileNotification(context, entity)
                    }

                    ApprovalStatus.REJECTED -> {
                        val title =
                            context.getString(R.string.photo_verification_rejection_title)
                        val subtitle =
                            context.getString(R.string.photo_verification_rejection)
                        val entity = NotificationEntity(
                            title,
                            subtitle,
                            notificationType,
                            firebaseNotification.sound,
                            date
                        )
                        showProfileNotification(context, entity)
                    }

                    // REQUIRED reuses the logout dialog title, with a body that explains the photo
                    // verification requirement.
                    ApprovalStatus.REQUIRED -> {
                        val title = context.getString(R.string.logout_dialog_title)
                        val subtitle =
                            context.getString(R.string.photo_verification_logout)
                        val entity = NotificationEntity(
                            title,
                            subtitle,
                            notificationType,
                            firebaseNotification.sound,
                            date
                        )
                        showProfileNotification(context, entity)
                    }

                    else -> {
                        // An unknown status posts nothing, yet the push still reaches the
                        // analytics call at the end.
                        Logger.warn("Unsupported photo verification status in a push notification")
                    }
                }
            }

            // No system notification is posted here; the status goes to in-app listeners whatever
            // its value.
            MessageType2.EMAIL_VERIFICATION -> {
                val status = EmailVerificationStatus.findByValue(firebaseNotification.status)
                channels.sendEvent(ProfileEvent.EmailVerification(status))
                if (status == EmailVerificationStatus.APPROVED) {
                    eventLogger.track(AnalyticsEvent.EmailVerificationSuccess)
                }
            }

            // Listeners are told to refresh the profile before the user-facing notice is posted.
            MessageType2.PHOTO_REJECTION -> {
                channels.sendEvent(ProfileEvent.ProfileRefreshed)
                val title = context.getString(R.string.ghosted)
                val subtitle = context.getString(R.string.photo_rejection)
                val entity = NotificationEntity(
                    title,
                    subtitle,
                    notificationType,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                showProfileNotification(context, entity)
            }

            else -> {
                //do nothing
            }
        }
        // The received-push event is tracked only when the user has notifications enabled at the
        // system level.
        if (context.isNotificationsEnabled()) {
            // The type is parsed again from the raw string, so the FEELINGS early return is the
            // only branch that skips this call after the token check.
            logNotificationEvent(MessageTypeMapper.parse(notificationType), likeType?.key)
        }
    }

    /**
     * Starting a plain service from the background is refused on Android 8.0 and later, so the
     * refresh is limited to the foreground.
     */
    private fun refreshProfileIfNeeded(context: Context) {
        val isInForeground = LavendrApplication.instance.isInForeground
        if (isInForeground) {
            val intent = RefreshMyProfileService.createIntent(context)
            context.startService(intent)
        }
    }

    private fun showProfileNotification(context: Context, entity: NotificationEntity) {
        // Every profile notification uses request code 0. Intents that differ only in extras match
        // the same PendingIntent, so what a tap delivers depends on
        // PendingIntentFlags.getPendingFlags().
        val pendingIntent = createPendingIntent(context, entity.notificationType)
        // Notification id 1 is shared with showNotificationWithAvatar, so a newer notification
        // from either path replaces the older one.
        postNotification(context, entity, pendingIntent!!, 1)
    }

    /**
     * Picks one encounter copy type at random from the comma-separated remote config list. For
     * example, two comma-separated keys give two LorleZoType values, each chosen with equal
     * chance.
     */
    private fun parseLikeTypes(): LorleZoType {
        val types = remoteConfig.encounterPushCopyRandomTypeList
        // split always returns at least one element, so random() never sees an empty list; an
        // empty config string yields one empty key for fromKey.
        val parts = types.split(",")
            .map { LorleZoType.fromKey(it) }
        return parts.random()
    }

    /**
     * Builds the text preview body as "sender: text". For example, displayName "A" and text "hi"
     * give "A: hi".
     */
    private fun buildNotificationText(context: Context, firebaseNotification: FirebaseNotification): String {
        // A chat-bot rating question swaps the payload text for a localized prompt formatted with
        // userName2, but only when isRichNotificationEnabled allows it.
        if (isRichNotificationEnabled()) {
            val messageType = ChatBotMessageType.parse(firebaseNotification.chatBotType)
            if (messageType == ChatBotMessageType.RatingQuestion) {
                return firebaseNotification.displayName + ": " + context.getString(
                    messageType.textRes, userSettings.userName2
                )
            }
        }
        return firebaseNotification.displayName + ": " + firebaseNotification.text
    }

    /**
     * Both conditions must hold: the chat-bot flag is on in remote config, and isPremium2 is
     * false.
     */
    private fun isRichNotificationEnabled(): Boolean {
        return remoteConfig.isChatBotEnabled && !userSettings.isPremium2
    }

    /**
     * The pinned flag decides whether the title string takes userName2 as a format argument, and
     * compact decides the same for the body; with both false, both strings are used unformatted.
     */
    private fun buildTitleAndBody(context: Context, type: LorleZoType): Pair<String, String> {
        val title: String = if (type.pinned) {
            context.getString(type.titleRes, userSettings.userName2)
        } else {
            context.getString(type.titleRes)
        }
        val body: String = if (type.compact) {
            context.getString(type.descriptionRes, userSettings.userName2)
        } else {
            context.getString(type.descriptionRes)
        }
        return title to body
    }

    /**
     * Builds the tap target shared by profile and avatar notifications; both branches use request
     * code 0 and the flags from PendingIntentFlags.
     */
    private fun createPendingIntent(context: Context, notificationType: String?): PendingIntent? {
        // With isTalroVanEnabled, a tap opens FeedActivity on top of MainActivity's profile tab,
        // so Back returns to that tab instead of leaving the app.
        return if (remoteConfig.isTalroVanEnabled) {
            val backStack = TaskStackBuilder.create(context)
            backStack.addNextIntent(MainActivity.createTabIntent(context, MainTab.PROFILE, notificationType))
            backStack.addNextIntent(FeedActivity.createIntent(context))
            backStack.getPendingIntent(0, PendingIntentFlags.getPendingFlags())
        } else {
            val intent =
                MainActivity.createTabIntent(context, MainTab.NOTIFICATIONS, notificationType)
            // Otherwise a tap opens MainActivity directly on the notifications tab, carrying the
            // push type.
            PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.getPendingFlags())
        }
    }

    /**
     * Posts a power-message notification whose tap opens the conversations tab and, when possible,
     * the sender's ShowLorleZoActivity on top of it.
     */
    private fun showConversationNotification(
        context: Context, firebaseNotification: FirebaseNotification?,
        entity: NotificationEntity
    ) {
        val mainActivityIntent = MainActivity.createTabIntent(context, MainTab.CONVERSATIONS)
        val backStack = TaskStackBuilder.create(context)
        backStack.addNextIntent(mainActivityIntent)
        // The profile screen is stacked only when the payload has a sender id that parses as a
        // Long.
        if (firebaseNotification != null) {
            val senderId = firebaseNotification.senderId
            if (senderId != null) {
                // A numeric id such as "42" becomes 42L and adds the profile screen. A non-numeric
                // one gives null, so a tap opens only the conversations tab.
                val senderIdInt = senderId.toLongOrNull()
                if (senderIdInt != null) {
                    val profileIntent = ShowLorleZoActivity.newIntent(
                        context,
                        senderIdInt,
                        firebaseNotification.displayName,
                        firebaseNotification.photoUrl,
                        firebaseNotification.lorleZo,
                        true,
                        ProfileActivity.OpenedFrom.CHAT
                    )
                    backStack.addNextIntent(profileIntent)
                }
            }
        }
        val pendingIntent = backStack.getPendingIntent(0, PendingIntentFlags.getPendingFlags())
        // Fixed id 3, so each new power message replaces the previous one in the shade.
        postNotification(context, entity, pendingIntent!!, 3)
    }

    /**
     * Chat-message path: in the foreground the message is shown in-app, and in the background it
     * becomes a system notification tied to the sender.
     */
    private fun showMediaNotification(
        context: Context, firebaseNotification: FirebaseNotification, title: String,
        subtitle: String, messageType: AnalyticsEvent.ChatDetailMessageSent.MessageType?
    ) {
        // A null messageType, as for match and rating pushes, skips the ChatDetailMessageReceived
        // event.
        if (messageType != null) {
            eventLogger.track(AnalyticsEvent.ChatDetailMessageReceived(messageType))
        }
        // In the foreground no system notification is posted; the push is rebuilt into an in-app
        // notification and sent through the handler.
        val isInForeground = LavendrApplication.instance.isInForeground
        if (isInForeground) {
            val notification = context.buildFromPush(firebaseNotification, eventLogger)
            channels.sendMessage(notification)
            val type = MessageTypeMapper.parse(firebaseNotification.type)
            // The in-app event is chosen from the payload's own type, so a match counts as
            // InappMatchReceived and every other message as InappMessageReceived.
            eventLogger.track(if (type == MessageType2.MESSAGE_MATCH) AnalyticsEvent.InappMatchReceived else AnalyticsEvent.InappMessageReceived)
        } else {
            // In the background, a payload without a senderId posts nothing.
            val senderId = firebaseNotification.senderId
            if (senderId != null) {
                val entity = NotificationEntity(
                    title,
                    subtitle,
                    firebaseNotification.type,
                    firebaseNotification.sound,
                    firebaseNotification.sentDateTime
                )
                val mainActivityIntent =
                    MainActivity.createTabIntent(context, MainTab.CONVERSATIONS, entity.notificationType)
                val chatIntent = ChatActivity.newIntentWithNotification(
                    context,
                    firebaseNotification.toChatUser(),
                    firebaseNotification.type
                )
                val stackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addNextIntent(mainActivityIntent)
                stackBuilder.addNextIntent(chatIntent)
                // The sender id is both the request code and the notification id. Each sender
                // therefore gets its own tap target and its own slot, and a new message from the
                // same sender replaces the last one; for example, senderId "17" uses 17 for both.
                val pendingIntent =
                    stackBuilder.getPendingIntent(senderId.toInt(), PendingIntentFlags.getPendingFlags())
                postNotification(context, entity, pendingIntent!!, senderId.toInt())
            }
        }
    }

    /**
     * Downloads the avatar at size 64 and posts the notification from the loader callback, so the
     * notification is built only after the download finishes.
     */
    private fun showNotificationWithAvatar(
        context: Context, entity: NotificationEntity, url: String?,
        avatarUrl: String?
    ) {
        val size = 64
        // A null bitmap falls back to the bundled large icon, so the notification is still posted
        // when the avatar cannot be loaded.
        val cachingListener: (Bitmap?) -> Unit =
            { originalBitmap: Bitmap? ->
                val largeIcon = originalBitmap ?: BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_notification_large
                )
                val pendingIntent = createPendingIntent(context, entity.notificationType)
                val builder = NotificationCompat.Builder(context)
                builder.setLargeIcon(largeIcon)
                builder.setSmallIcon(R.drawable.ic_notification)
                builder.setContentTitle(entity.title)
                val bigTextStyle = NotificationCompat.BigTextStyle()
                    .setBigContentTitle(entity.title)
                    .bigText(entity.subtitle)
                builder.setStyle(bigTextStyle)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
                builder.setTicker(entity.title)
                builder.setWhen(entity.date.time)
                builder.setContentText(entity.subtitle)
                val defaults = toNotificationDefaults(entity.isSoundEnabled)
                builder.setDefaults(defaults)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This builder is created without a channel, so on Android 8.0 and later the
                    // channel id is set here from channelManager.displayName.
                    builder.setChannelId(channelManager.displayName)
                }
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.notify(1, builder.build())
            }
        val imageLoader = KoinJavaComponent.get<ImageLoader>(ImageLoader::class.java)
        // The loader receives the callback defined above and decides when it runs.
        imageLoader.downloadBitmap(context, avatarUrl, size, cachingListener)
    }


    /**
     * Shared builder for profile, conversation and chat notifications; the caller supplies the tap
     * target and the id that decides which earlier notification is replaced.
     */
    private fun postNotification(context: Context, entity: NotificationEntity, pendingIntent: PendingIntent,
                                 notificationId: Int) {
        val resources = context.resources
        val iconId = R.drawable.ic_notification_large
        val largeIcon = BitmapFactory.decodeResource(resources, iconId)
        // The channel id depends on isSoundEnabled: displayName for sound, pushToken otherwise. On
        // Android 8.0 and later, the channel's settings rather than setDefaults decide sound and
        // vibration.
        val channel = if (entity.isSoundEnabled) {
            channelManager.displayName
        } else {
            channelManager.pushToken
        }
        val builder = NotificationCompat.Builder(context, channel)
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(entity.title)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setTicker(entity.title)
            .setWhen(entity.date.time)
            .setStyle(NotificationCompat.BigTextStyle()
                .setBigContentTitle(entity.title)
                .bigText(entity.subtitle))
            .setContentText(entity.subtitle)
            .setDefaults(toNotificationDefaults(entity.isSoundEnabled))
        val notificationManager = NotificationManagerCompat.from(context)
        // Reusing an id updates the notification already shown under it instead of adding another.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * A push with sound disabled still vibrates: false maps to DEFAULT_VIBRATE, not to no
     * defaults.
     */
    private fun toNotificationDefaults(isSound: Boolean): Int {
        return if (isSound) Notification.DEFAULT_SOUND else Notification.DEFAULT_VIBRATE
    }

    /**
     * Posts the small encounter notification; its tap opens MainActivity's PREMIUM_ACTIVE tab with
     * the chosen copy type's key.
     */
    private fun showPremiumNotification(context: Context, entity: NotificationEntity, likeType: LorleZoType) {
        val intent =
            MainActivity.createTabIntent(context, MainTab.PREMIUM_ACTIVE, entity.notificationType, likeType.key)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.getPendingFlags())
        // This notification always uses the displayName channel and has no large icon, unlike
        // postNotification.
        val noBuilder = NotificationCompat.Builder(context, channelManager.displayName)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(entity.title)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setTicker(entity.title)
            .setWhen(entity.date.time)
            .setStyle(NotificationCompat.BigTextStyle()
                .setBigContentTitle(entity.title)
                .bigText(entity.subtitle))
            .setContentText(entity.subtitle)
            .setDefaults(toNotificationDefaults(entity.isSoundEnabled))
        // Fixed id 2, so a newer encounter notification replaces the previous one.
        NotificationManagerCompat.from(context).notify(2, noBuilder.build())
    }

    /** The debug menu's "Push encounter notification": an encounter push, handled as one from FCM. */
    fun onInit(context: Context) {
        val type = MessageType2.ENCOUNTER.key
        // The payload holds only the type key, so every FirebaseNotification field that the
        // ENCOUNTER branch reads is left at its default.
        handleNotification(context, JSONObject(mapOf("type" to type)).toString(), type, null)
    }

    /**
     * Runs once with the chosen copy type as input data; NotifyWhoLikesMeWorker is responsible for
     * what gets shown.
     */
    private fun enqueueLikesWorker(context: Context, likeType: LorleZoType) {
        WorkManager.getInstance(context)
            .enqueue(
                OneTimeWorkRequest.Builder(NotifyWhoLikesMeWorker::class.java)
                    .setInputData(buildCopyTypeData(likeType))
                    .build()
            )
    }

    /**
     * Tracks NotifReceived with the type key and, for encounters, the copy type key.
     */
    private fun logNotificationEvent(type: MessageType2?, likeType: String?) {
        if (type == null) return
        // Unparsed types, NONE and the three silent refresh types are not tracked.
        if (type == MessageType2.NONE ||
            type == MessageType2.REFRESH_PROFILE_PHOTO_UPLOAD_FAILED ||
            type == MessageType2.REFRESH_PROFILE_INSTAGRAM_SYNC ||
            type == MessageType2.REFRESH_PROFILE_PHOTO_UPLOAD_FINISHED) return
        eventLogger.track(AnalyticsEvent.NotifReceived(type.key, likeType))
    }

    /**
     * Entry point for each incoming FCM message.
     */
    fun onMessageReceived(
        context: Context,
        remoteMessage: RemoteMessage
    ) {
        // The data map becomes one JSON object, which handleNotification parses into
        // FirebaseNotification with Gson.
        val json = JSONObject(remoteMessage.data as Map<*, *>).toString()
        // A push without a "type" entry passes an empty string on to MessageTypeMapper.parse.
        val notificationType = remoteMessage.data["type"] ?: ""
        // The raw payload is stored as a Crashlytics log line, so it is attached to any crash
        // report sent later.
        FirebaseCrashlytics.getInstance().log(json)
        Logger.info("messageJson: $json")
        Logger.info("notificationType: $notificationType")
        handleNotification(
            context, json, notificationType,
            remoteMessage.notification
        )
    }

    /**
     * Shows the FCM display payload for pushes of unknown or NONE type, with or without an image.
     */
    private fun showNotificationWithImage(
        context: Context,
        notification: RemoteMessage.Notification?
    ) {
        // Data-only pushes have no display payload and are dropped here.
        if (notification == null) return
        // With an image URL, the notification is posted from the loader callback with the
        // downloaded bitmap.
        if (notification.imageUrl != null) {
            val imageLoader = KoinJavaComponent.get<ImageLoader>(ImageLoader::class.java)
            imageLoader.downloadBitmap(
                context, notification.imageUrl.toString()
            ) { bitmap ->
                showNotification(
                    context,
                    notification,
                    bitmap
                )
            }
        } else {
            showNotification(context, notification, null)
        }
    }

    /**
     * Builds the generic notification; a bitmap gives a big-picture style, and no bitmap gives
     * expandable text.
     */
    private fun showNotification(
        context: Context,
        notification: RemoteMessage.Notification,
        bitmap: Bitmap?
    ) {
        // With FLAG_ACTIVITY_SINGLE_TOP, a tap reuses a MainActivity already on top of the task
        // instead of creating another instance.
        val intent = MainActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntentFlags.getPendingFlags()
        )
        val builder =
            NotificationCompat.Builder(context, channelManager.displayName)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(notification.title)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        builder.setTicker(notification.title)
        builder.setContentText(notification.body)
        // The display payload's defaultSound flag chooses between sound and vibrate via
        // toNotificationDefaults.
        builder.setDefaults(toNotificationDefaults(notification.defaultSound))
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
            )
        } else {
            val bigTextStyle = NotificationCompat.BigTextStyle()
                .setBigContentTitle(notification.title)
                .bigText(notification.body)
            builder.setStyle(bigTextStyle)
        }
        // Fixed id 4, so each generic push replaces the previous one.
        val notificationId = 4
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationId, builder.build())
    }

}
