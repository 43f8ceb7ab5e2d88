/*
 * Turns app events into InAppNotification values: fixed promo and reminder banners from string and
 * drawable resources, and chat banners built from a parsed push payload. buildFromPush maps the
 * payload type through MessageTypeMapper and picks one branch per known message kind. Every chat
 * branch uses the payload thumbnail as the large icon. On tap it opens ChatActivity for the sender
 * via toChatUser and logs a tap event. Types without a branch yield null, so the caller can skip
 * showing anything.
 */
package app.notifications

import android.content.Context
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.lorlezo.MessageType2
import app.lorlezo.MessageTypeMapper
import com.mirelix.lavendr.R
import com.mirelix.lavendr.pushnotifications.FirebaseNotification
import com.mirelix.lavendr.ui.chat.ChatActivity

/**
 * Display-only banner: no click or swipe callbacks are passed, so both stay as the default no-ops.
 */
fun Context.buildPromoNotification(): InAppNotification {
    return InAppNotification(
        title = getString(R.string.inapp_promo_title),
        subtitle = getString(R.string.inapp_promo_subtitle),
        iconDrawable = R.drawable.ic_inapp_promo
    )
}

/**
 * Returns null for unmatched message types. The eventTracker is captured by each tap lambda, so
 * tracking happens when the banner is tapped, not when it is built.
 */
fun Context.buildFromPush(
    parsedNotification: FirebaseNotification,
    eventTracker: EventTracker
): InAppNotification? {
    // The else branch covers every MessageType2 value without its own branch here, so pushes of
    // such a type return null.
    return when (MessageTypeMapper.parse(parsedNotification.type)) {
        // Match banners use fixed title and subtitle strings rather than the sender's name, plus a
        // match-specific small icon and tap event.
        MessageType2.MESSAGE_MATCH -> {
            InAppNotification(
                title = getString(R.string.inapp_match_title),
                subtitle = getString(R.string.inapp_match_subtitle),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_match,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMatchTap)
                }
            )
        }
        // This is the only branch whose subtitle is the payload text itself, and a null
        // displayName becomes an empty title. Its tap handler builds the intent with the receiver
        // Context of buildFromPush, while the other branches use the Context passed to the
        // callback.
        MessageType2.MESSAGE_TEXT -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = parsedNotification.text,
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            this@buildFromPush,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // From here on, each message kind shows a fixed localized preview string as subtitle
        // instead of message content, with the generic message icon and the InappMessageTap event.
        MessageType2.MESSAGE_LOCATION -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_location),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Giphy messages follow the same pattern with their own preview string.
        MessageType2.MESSAGE_GIPHY -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_giphy),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Voice messages follow the same pattern with their own preview string.
        MessageType2.MESSAGE_VOICE -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_voice),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Sticker messages follow the same pattern with their own preview string.
        MessageType2.MESSAGE_STICKER -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_sticker),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        MessageType2.MESSAGE_PHOTO -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_photo),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Shares the photo preview string with MESSAGE_PHOTO, so the two kinds look identical in
        // the banner.
        MessageType2.MESSAGE_NON_DISAPPEARING_PHOTO -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_photo),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        MessageType2.MESSAGE_VIDEO -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_video),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Shares the video preview string with MESSAGE_VIDEO, so the two kinds look identical in
        // the banner.
        MessageType2.MESSAGE_NON_DISAPPEARING_VIDEO -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_video),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        // Rating messages follow the same pattern with their own preview string.
        MessageType2.MESSAGE_RATING -> {
            InAppNotification(
                title = parsedNotification.displayName ?: "",
                subtitle = getString(R.string.message_preview_rating),
                iconUrl = parsedNotification.thumbnail,
                smallIconDrawableRes = R.drawable.ic_inapp_message,
                onClickAction = { ctx ->
                    ctx.startActivity(
                        ChatActivity.newIntentForUser(
                            ctx,
                            parsedNotification.toChatUser()
                        )
                    )
                    eventTracker.track(AnalyticsEvent.InappMessageTap)
                }
            )
        }
        else -> {
            // Null signals that this push type has no in-app banner, and callers have to handle
            // it.
            null
        }
    }
}

/**
 * Like the promo banner, this is display-only with default no-op callbacks.
 */
fun Context.buildReminderNotification(): InAppNotification {
    return InAppNotification(
        title = getString(R.string.inapp_reminder_title),
        subtitle = getString(R.string.inapp_reminder_subtitle),
        iconDrawable = R.drawable.ic_inapp_reminder
    )
}
