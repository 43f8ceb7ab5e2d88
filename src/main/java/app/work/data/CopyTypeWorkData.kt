/*
 * Stores only the LorleZoType's key under the notification_type entry.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf
import app.lorlezo.LorleZoType

fun buildCopyTypeData(copyType: LorleZoType): Data = workDataOf(
    "notification_type" to copyType.key,
)
