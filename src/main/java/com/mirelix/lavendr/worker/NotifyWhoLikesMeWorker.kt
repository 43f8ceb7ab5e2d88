/*
 * Fetches swipe history and posts a notification about someone who liked the user, with a tap
 * leading to the premium tab of MainActivity. A non-null liker name selects the LorleZoType from
 * the input key notification_type and may be formatted into the title and text. With no name, or
 * when the fetch throws, Type2 and unformatted strings are used. Every path reports success, so a
 * failed fetch still produces a notification and is never retried.
 */
package com.mirelix.lavendr.worker

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.SwipeApi
import app.model2.MainTab
import app.lorlezo.MessageType2
import app.lorlezo.LorleZoType
import app.ui.ClientInfo
import app.ui.PendingIntentFlags
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity

class NotifyWhoLikesMeWorker(
    private val context: Context,
    private val properties: ClientInfo,
    private val whoLikesMeRepository: SwipeApi,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    private fun showWhoLikesMeNotification(context: Context, name: String? = null) {

        val type: LorleZoType = if (name != null) {
            LorleZoType.fromKey(
                inputData.getString("notification_type")
            )
        } else {
            // default to type 2 if name is null or something wrong happened
            LorleZoType.Type2
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            MainActivity.createTabIntent(
                context,
                MainTab.PREMIUM_ACTIVE,
                MessageType2.ENCOUNTER.key,
                type.key
            ),
            PendingIntentFlags.getPendingFlags()
        )

        // The name goes into the title only for a pinned type; for a pinned type and a non-null
        // name, titleRes is formatted with that name as its first argument.
        val title = if (name == null || !type.pinned) {
            context.getString(type.titleRes)
        } else {
            context.getString(type.titleRes, name)
        }

        // The message checks compact independently of pinned, so the title and the message can
        // differ in whether they include the name.
        val message = if (name == null || !type.compact) {
            context.getString(type.descriptionRes)
        } else {
            context.getString(type.descriptionRes, name)
        }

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
        // Fixed id 2, so each new notification of this kind replaces the previous one.
        NotificationManagerCompat.from(context).notify(2, notificationBuilder.build())
    }

    override suspend fun doWork(): Result {
        return try {
            val whoLikesUser = this.whoLikesMeRepository.getSwipeHistory()

            val name = whoLikesUser?.personal?.name
            showWhoLikesMeNotification(context, name)

            Result.success()
        } catch (exception: Exception) {
            showWhoLikesMeNotification(context)
            Result.success()
        }
    }
}
