/*
 * Flattens profile edits into WorkManager input; the birthday goes in as its time value, or null
 * when unset.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf
import com.mirelix.lavendr.entity.UpdateProfileEntity

fun buildUpdateProfileData(
    updateData: UpdateProfileEntity,
) : Data = workDataOf(
    "name" to updateData.name,
    "email" to updateData.email,
    "birthday" to updateData.birthday?.time,
    "about" to updateData.about,
)
