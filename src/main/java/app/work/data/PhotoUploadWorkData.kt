/*
 * Packs a chat photo upload into WorkManager input data, with the snap flag and media type Photo.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildPhotoUploadData(
    photoUri: String,
    otherUserId: Long,
    uploadMediaIsSnap: Boolean,
): Data = workDataOf(
    "photo_uri" to photoUri,
    "other_user_id" to otherUserId,
    "chat_upload_media_type" to "Photo",
    "upload_media_is_snap" to uploadMediaIsSnap,
)
