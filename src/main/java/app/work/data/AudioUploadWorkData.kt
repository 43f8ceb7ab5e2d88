/*
 * Packs an audio message upload into WorkManager input data, tagging the media type as Audio.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildAudioUploadData(
    audioFilePath: String,
    audioLength: Double,
    otherUserId: Long,
): Data = workDataOf(
    "audio_file_path" to audioFilePath,
    "other_user_id" to otherUserId,
    "audio_length" to audioLength,
    "chat_upload_media_type" to "Audio",
)
