/*
 * Puts a notification type string into WorkManager input data.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildNotificationTypeData(
    notificationType: String,
): Data = workDataOf(
    "notification_type" to notificationType,
)
