/*
 * Posts a system notification that nudges the user when the stored swipe count numberOfSwipes2 is
 * zero or below; otherwise the run ends without showing anything. The title, text and data passed
 * to MainActivity come from a LorleZoCategory resolved from the input key notification_type, and
 * the same category key is sent with the analytics event. The work always reports success, so
 * WorkManager never retries it.
 */
package com.mirelix.lavendr.worker

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.notifications.isNotificationsEnabled
import app.lorlezo.MessageType2
import app.lorlezo.LorleZoCategory
import app.prefs.UserPreferences
import app.ui.ClientInfo
import app.ui.PendingIntentFlags
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity

class NotifyInactivityWorker(
    private val context: Context,
    private val properties: ClientInfo,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    companion object

    /**
     * Show a notification for inactivity, using the specified notification category.
     * Will open [MainActivity].
     */
    private fun showNotification(context: Context, category: LorleZoCategory) {
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            MainActivity.createNotificationIntent(
                context,
                MessageType2.LOCAL_INACTIVITY.key,
                category.key
            ),
            PendingIntentFlags.getPendingFlags()
        )
        // The large icon is decoded on every run; a plain Worker runs doWork on a background
        // thread, so this decode stays off the main thread.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.notification_large_icon)

        val title = context.getString(category.titleRes)
        val message = context.getString(category.descriptionRes)

        val notificationBuilder = NotificationCompat.Builder(context, properties.displayName)
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentTitle(title)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setTicker(title)
            .setWhen(System.currentTimeMillis())
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(message)
            )
            .setContentText(message)
        // Fixed id 6969, separate from the likes-limit reminder's 6970, so a new inactivity
        // notification replaces only the previous inactivity one.
        NotificationManagerCompat.from(context).notify(6969, notificationBuilder.build())

        trackNotificationShown(context, category)
    }

    private fun trackNotificationShown(context: Context, category: LorleZoCategory) {
        // Tracking is skipped when notifications are disabled, so the event counts only
        // notifications the user could actually see.
        val isNotificationsEnabled = context.isNotificationsEnabled()
        if (isNotificationsEnabled) {
            eventTracker.track(AnalyticsEvent.NotifReceived(
                type = MessageType2.LOCAL_INACTIVITY.key,
                copy = category.key
            ))
        }
    }

    override fun doWork(): Result {
        val numberOfSwipes = preferences.numberOfSwipes2
        // A user with, for example, 3 recorded swipes gets no notification; only a count of 0 or
        // less triggers it.
        if (numberOfSwipes <= 0) {
            showNotification(
                context,
                LorleZoCategory.fromKey(inputData.getString("notification_type"))
            )
        }
        return Result.success()
    }
}
