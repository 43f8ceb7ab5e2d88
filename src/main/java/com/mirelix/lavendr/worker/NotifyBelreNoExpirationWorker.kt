/*
 * Schedules and delivers a one-off reminder when a waiting period ends, shown only while the
 * isPremium2 preference is false. scheduleExpiration enqueues this worker under one unique name
 * with REPLACE, so a new call cancels any pending reminder and restarts the delay. When the work
 * runs, doWork shows an in-app banner if InAppNotificationHandler has subscribers, or else posts a
 * system notification that opens MainActivity and records an analytics event. Both paths report
 * success, so the work is never retried.
 */
package com.mirelix.lavendr.worker

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.notifications.buildReminderNotification
import app.notifications.isNotificationsEnabled
import app.lorlezo.InAppNotificationHandler
import app.lorlezo.MessageType2
import app.prefs.UserPreferences
import app.ui.ClientInfo
import app.ui.PendingIntentFlags
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import java.util.concurrent.TimeUnit

class NotifyBelreNoExpirationWorker(
    private val context: Context,
    private val properties: ClientInfo,
    private val eventTracker: EventTracker,
    private val preferences: UserPreferences,
    private val inAppNotificationHandler: InAppNotificationHandler,
    parameters: WorkerParameters
) : CoroutineWorker(
    context,
    parameters
) {

    companion object {
        /**
         * belreNoExpirationTime is a delay in milliseconds counted from this call, not an absolute
         * time; e.g. 3_600_000 lets the worker run no sooner than about an hour later.
         */
        fun scheduleExpiration(belreNoExpirationTime: Long, context: Context) {
            val belreNoExpirationRequest =
                OneTimeWorkRequest.Builder(NotifyBelreNoExpirationWorker::class.java)
                    .setInitialDelay(belreNoExpirationTime, TimeUnit.MILLISECONDS)
                    .build()
            val workManager = WorkManager.getInstance(context)
            // Every call uses the same unique name likes_limit_worker, so at most one such request
            // is pending at a time.
            workManager.enqueueUniqueWork(
                "likes_limit_worker",
                ExistingWorkPolicy.REPLACE,
                belreNoExpirationRequest
            )
        }
    }

    private fun showInAppNotification(context: Context) {
        inAppNotificationHandler.sendMessage(context.buildReminderNotification())
    }

    private fun showBelreNoNotification(context: Context) {
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            MainActivity.createNotificationIntent(context, MessageType2.LOCAL_LIKES_LIMIT.key),
            PendingIntentFlags.getPendingFlags()
        )

        val title = context.getString(R.string.likes_limit_notification_title)
        val message = context.getString(R.string.likes_limit_notification_text)

        // The channel id comes from properties.displayName, so on Android 8 and later a channel
        // with that id must already exist or the notification is not shown.
        val notificationBuilder = NotificationCompat.Builder(context, properties.displayName)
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
        // Fixed id 6970 means a repeated reminder replaces the previous one in the shade instead
        // of stacking.
        NotificationManagerCompat.from(context).notify(6970, notificationBuilder.build())

        trackNotificationShown(context)
    }

    private fun trackNotificationShown(context: Context) {
        // The event is tracked only while the app's notifications are enabled, so a notification
        // the system suppresses is not counted as received.
        val isNotificationsEnabled = context.isNotificationsEnabled()
        if (isNotificationsEnabled) {
            eventTracker.track(AnalyticsEvent.NotifReceived(MessageType2.LOCAL_LIKES_LIMIT.key))
        }
    }

    override suspend fun doWork(): Result {
        if (!preferences.isPremium2) {
            // While the home screen collects banners an in-app banner is used; otherwise a system
            // notification appears.
            if (inAppNotificationHandler.hasSubscribers()) {
                showInAppNotification(context)
            } else {
                showBelreNoNotification(context)
            }
        }
        return Result.success()
    }
}
