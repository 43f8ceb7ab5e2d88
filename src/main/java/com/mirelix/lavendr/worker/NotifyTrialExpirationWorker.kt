/*
 * Posts a fixed-text system notification that the free trial is ending, whose tap opens
 * MainActivity with the free_trial key. It reads no input data and checks no preferences: every
 * run shows the notification and reports success. The class holds no scheduling of its own, so
 * when it runs depends entirely on how its work request was enqueued.
 */
package com.mirelix.lavendr.worker

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.ClientInfo
import app.ui.PendingIntentFlags
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity

class NotifyTrialExpirationWorker(
    private val context: Context,
    private val properties: ClientInfo,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    private fun showTrialExpirationNotification(context: Context) {
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            MainActivity.createNotificationIntent(context, "free_trial"),
            PendingIntentFlags.getPendingFlags()
        )
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.notification_large_icon)

        val title = context.getString(R.string.trial_expiration_notification_title)
        val message = context.getString(R.string.trial_expiration_notification_text)

        // The channel id comes from properties.displayName, the same source the other notification
        // workers use, so these notifications share one channel.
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
        // Id 321 differs from the ids used by the other notification workers, so this notification
        // replaces only an earlier trial notification.
        NotificationManagerCompat.from(context).notify(321, notificationBuilder.build())
    }

    override fun doWork(): Result {
        showTrialExpirationNotification(context)
        return Result.success()
    }
}
