/*
 * Queues delayed inactivity notifications through WorkManager for a user whose swipe count is zero
 * or less, and cancels them once the count turns positive. UserPreferences holds both the swipe
 * count and a flag that stops the same batch from being queued twice; AppRemoteConfig supplies the
 * delays and notification types.
 */
package app.deeplink

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.work.data.buildNotificationTypeData
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.worker.NotifyInactivityWorker
import java.util.concurrent.TimeUnit

class InactivityNotificationScheduler(
    private val preferences: UserPreferences,
    private val context: Context,
    private val remoteConfig: AppRemoteConfig
) {

    fun scheduleInactivityNotifications() {
        if (preferences.getNumberOfSwipes2() <= 0 && !preferences.isInactivityNotificationSet()) {
            // Entries with a delay of zero or less are dropped; delays are in hours, so delays of
            // 24, 0 and 72 give two requests firing after 24 and 72 hours.
            val workRequests = remoteConfig.delayedNotifications.mapNotNull { delayedNotification ->
                if (delayedNotification.delay > 0) {
                    OneTimeWorkRequestBuilder<NotifyInactivityWorker>()
                        .setInitialDelay(delayedNotification.delay.toLong(), TimeUnit.HOURS)
                        .addTag("notify_inactivity_worker")
                        .setInputData(buildNotificationTypeData(delayedNotification.type))
                        .build()
                } else {
                    null
                }
            }
            if (workRequests.isNotEmpty()) {
                WorkManager.getInstance(context).enqueue(workRequests)
                // The flag is set only after something was enqueued, so a config with no positive
                // delays leaves it false and a later call tries again.
                preferences.setInactivityNotificationSet(true)
            }
        } else if (preferences.getNumberOfSwipes2() > 0) {
            // The shared tag lets every pending notification be cancelled at once, whatever its
            // type.
            WorkManager.getInstance(context).cancelAllWorkByTag("notify_inactivity_worker")
        }
    }
}
