/*
 * Runs as a coroutine worker that uploads one video from a content URI and then posts it as a chat
 * message to otherUserId. doWork publishes initial progress, then takes one of two paths chosen by
 * the snap flag: a regular video also gets a JPEG thumbnail uploaded first, while a snap goes up
 * alone. Both paths fetch an upload URL and a CDN URL from a repository, stream the file through
 * uploadVideoFile, ask the server to process it, and send the returned id and URL as a chat
 * message. The fields videoUri and uploadIsSnap must be filled by readMediaInput before doWork's
 * upload step reads them.
 */
package com.mirelix.lavendr.worker

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toUri
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.chat.firebase.ChatRepository
import com.mirelix.lavendr.entity.PhotoProcessSendEntity
import com.mirelix.lavendr.entity.VideoProcessSendEntity
import com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage
import java.io.ByteArrayOutputStream
import java.util.Date
import logging.Logger
import logging.RemoteLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.prefs.UserPreferences
import app.account.PhotoUploadApi
import app.account.VideoApi
import app.upload.UriUploadBody
import app.media.video.VideoFrameExtractor

class UploadVideoWorker(
    context: Context,
    parameters: WorkerParameters,
    private val videoManager: VideoFrameExtractor,
    private val videoRepository: VideoApi,
    private val photoRepository: PhotoUploadApi,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val remoteLogger: RemoteLogger,
    private val chatFirebase: ChatRepository,
) : UploadMediaWorker(context, parameters) {

    override fun readMediaInput(): Boolean {
        // A missing "photo_uri" returns false before videoUri or the snap flag is set.
        val uri = inputData.getString("photo_uri") ?: return false
        videoUri = uri

        // An absent key means a regular, non-snap upload.
        uploadIsSnap = inputData.getBoolean("upload_media_is_snap", false)

        return true
    }

    /**
     * Assigned in readMediaInput; reading it before that throws.
     */
    private lateinit var videoUri: String

    /**
     * Last progress value published; it starts at 0 and is raised only by the threshold check in
     * the progress callback.
     */
    private var uploadProgress = 0

    private var uploadIsSnap: Boolean = false

    private suspend fun uploadVideo(uri: Uri) {
        // The thumbnail goes first, so an exception there ends the upload before any video bytes
        // are sent.
        val thumbnailUrl = uploadThumbnail(uri)

        val sasModel = videoRepository.getVideoList()
        val sasUrl = sasModel.sasUrl

        uploadVideoFile(sasUrl, uri)

        // The CDN URL from the same response tells the processing call where the uploaded file
        // lives.
        val sendEntity = VideoProcessSendEntity(sasModel.cdnUrl, otherUserId)
        val savedVideo = videoRepository.processVideo(sendEntity)

        chatFirebase.buildMessageText(
            NonDisappearingVideoMessage(
                sentDate = Date(),
                senderId = preferences.userId2,
                id = savedVideo.id,
                videoUrl = savedVideo.url,
                thumbnailUrl = thumbnailUrl,
            ),
            otherUserId
        )
    }

    private suspend fun uploadThumbnail(uri: Uri): String {
        val sasModel = photoRepository.clearUploads()
        val sasUrl = sasModel.sasUrl

        val baos = ByteArrayOutputStream()
        val mediaType = "image/jpeg".toMediaType()

        val thumbBitmap = videoManager.extractFrame(uri)
        // If no frame is extracted, only a warning is logged and baos stays empty, so a
        // zero-length JPEG body is still uploaded and processed.
        thumbBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, baos) ?: run {
            Logger.warn("thumbnailBitmap is null")
        }

        val videoBytes = baos.toByteArray()
        val requestFile = videoBytes.toRequestBody(mediaType)

        photoRepository.uploadPhotoFile(sasUrl, requestFile)

        val photoEntity = photoRepository.processPhoto(PhotoProcessSendEntity(otherUserId, sasModel.cdnUrl))
        return photoEntity.url
    }

    private suspend fun uploadVideoSnap(uri: Uri) {
        // Snaps use their own URL and processing calls and carry no thumbnail.
        val sasModel = videoRepository.getVideos()
        val sasUrl = sasModel.sasUrl

        uploadVideoFile(sasUrl, uri)

        val sendEntity = VideoSnapsProcessSendEntity(sasModel.cdnUrl)
        val savedVideo = videoRepository.processVideoSnaps(otherUserId, sendEntity)

        chatFirebase.buildMessageText(
            SnapVideoMessage(
                sentDate = Date(),
                senderId = preferences.userId2,
                id = savedVideo.id,
                videoUrl = savedVideo.url,
            ),
            otherUserId
        )
    }

    @Suppress("MagicNumber")
    private suspend fun uploadVideoFile(uploadUrl: String, uri: Uri) {
        // Falls back to "video/mp4" when no MIME type is found; the same string is passed as the
        // content type and parsed into the body's media type.
        val contentType = videoManager.getMimeType(uri, applicationContext.contentResolver) ?: "video/mp4"
        val mediaType = contentType.toMediaType()

        videoRepository.uploadVideo(
            uploadUrl,
            contentType,
            UriUploadBody(
                uri,
                mediaType,
                applicationContext.contentResolver,
                progressCallback = { progress ->
                    // Only publish progress once it has advanced by more than 4
                    if (uploadProgress + 4 < progress) {
                        // Example: from 0, progress 5 publishes (0 + 4 < 5) and stores 5; 9 is
                        // skipped (9 is not above 9); 10 publishes.
                        uploadProgress = progress
                        // The non-suspending async variant is used because the callback is a plain
                        // lambda, not a coroutine.
                        setProgressAsync(
                            workDataOf(
                                "chat_upload_progress" to progress,
                                "chat_upload_media_type" to this@UploadVideoWorker.mediaType,
                                "other_user_id" to otherUserId,
                                "upload_media_is_snap" to uploadIsSnap,
                            )
                        )
                    }
                }
            )
        )
    }

    override suspend fun doWork(): Result {
        // Missing input fails the work at once, with no progress published.
        if (!readCommonInput()) return Result.failure()

        // Published before any bytes flow, without "chat_upload_progress", so observers learn the
        // media type, recipient and snap flag early.
        setProgress(
            workDataOf(
                "chat_upload_media_type" to mediaType,
                "other_user_id" to otherUserId,
                "upload_media_is_snap" to uploadIsSnap,
            )
        )

        try {
            val uri = videoUri.toUri()
            if (uploadIsSnap) {
                uploadVideoSnap(uri)
            } else {
                uploadVideo(uri)
            }
        } catch (e: Exception) {
            // Any exception from either path ends the work as a failure rather than a retry.
            remoteLogger.log("Video upload failed:", e)
            return Result.failure()
        }

        try {
            // Tracking runs only after the chat message has been sent; an exception here still
            // returns failure.
            eventTracker.track(
                AnalyticsEvent.ChatDetailMessageSent(
                    type = AnalyticsEvent.ChatDetailMessageSent.MessageType.Video
                )
            )
        } catch (e: Exception) {
            remoteLogger.log("Video upload failed:", e)
            return Result.failure()
        }

        return Result.success()
    }
}
