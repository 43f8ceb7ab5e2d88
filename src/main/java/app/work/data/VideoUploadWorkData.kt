/*
 * Packs a chat video upload into WorkManager input, with the URI under photo_uri and media type
 * Video.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildVideoUploadData(
    videoUri: String,
    otherUserId: Long,
    uploadMediaIsSnap: Boolean,
): Data = workDataOf(
    "photo_uri" to videoUri,
    "other_user_id" to otherUserId,
    "chat_upload_media_type" to "Video",
    "upload_media_is_snap" to uploadMediaIsSnap,
)
