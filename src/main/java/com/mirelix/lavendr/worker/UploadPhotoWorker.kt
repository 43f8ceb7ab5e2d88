/*
 * Uploads one chat photo in the background and then posts it as a chat message to the other user.
 * doWork publishes an initial progress entry and loads the bitmap from the input URI. It then
 * takes either the snap path or the non-disappearing path, which both get an upload target, send
 * the JPEG bytes, ask the backend to process them and write the resulting message through
 * ChatRepository. The fields photoUri and uploadMediaIsSnap are filled from input data and reused
 * in every progress update.
 */
package com.mirelix.lavendr.worker

import app.account.PhotoUploadApi
import app.analytics.events.AnalyticsEvent.ChatDetailMessageSent
import app.analytics.events.EventTracker
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.work.Data
import androidx.work.WorkerParameters
import app.chat.firebase.ChatRepository
import com.mirelix.lavendr.entity.PhotoProcessSendEntity
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import app.image.ImageLoader
import logging.RemoteLogger
import okhttp3.MediaType.Companion.toMediaType
import app.prefs.UserPreferences
import app.upload.ByteArrayUploadBody
import java.io.ByteArrayOutputStream
import java.util.Date

class UploadPhotoWorker(
    context: Context,
    parameters: WorkerParameters,
    private val imageProvider: ImageLoader,
    private val photoRepository: PhotoUploadApi,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val remoteLogger: RemoteLogger,
    private val chatFirebase: ChatRepository
) : UploadMediaWorker(context, parameters) {

    /**
     * Chooses sendSnapPhoto over sendNonDisappearingPhoto; when the input has no
     * "upload_media_is_snap" key it stays false.
     */
    private var uploadMediaIsSnap: Boolean = false
    /**
     * Assigned only in readMediaInput; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoUri: String

    override suspend fun doWork(): Result {
        if (!readCommonInput()) {
            return Result.failure()
        }
        // This first progress entry has no "chat_upload_progress" key, so observers see the URI,
        // media type and recipient before any bytes are sent.
        setProgress(
            Data.Builder()
                .put("chat_upload_photo_uri", photoUri)
                .put("chat_upload_media_type", mediaType)
                .put("other_user_id", otherUserId)
                .put("upload_media_is_snap", uploadMediaIsSnap)
                .build()
        )
        return try {
            val uri = Uri.parse(photoUri)
            // A null bitmap becomes an IllegalArgumentException here, which the catch below logs
            // and turns into Result.failure().
            val bitmap = requireNotNull(
                imageProvider.fetchBitmap(uri, null, false) as Bitmap?
            )
            if (uploadMediaIsSnap) {
                sendSnapPhoto(bitmap)
            } else {
                sendNonDisappearingPhoto(bitmap)
            }
            // Reached only when the chosen send path returned without throwing, so failed uploads
            // are never tracked as sent.
            eventTracker.track(ChatDetailMessageSent(ChatDetailMessageSent.MessageType.Photo))
            Result.success()
        } catch (e: Exception) {
            remoteLogger.logError("Photo upload failed ${e.localizedMessage}")
            Result.failure()
        }
    }

    /**
     * Returns false when "photo_uri" is absent, leaving photoUri unassigned and the snap flag
     * unread.
     */
    override fun readMediaInput(): Boolean {
        val photoUri = inputData.getString("photo_uri")
        if (photoUri == null) {
            return false
        }
        this.photoUri = photoUri
        this.uploadMediaIsSnap = inputData.getBoolean("upload_media_is_snap", false)
        return true
    }

    /**
     * The steps run in order: fetch an upload target, upload the bytes to its sasUrl, then pass
     * its cdnUrl to processPhoto. The url and id from that response become the message, stamped
     * with the local time.
     */
    private suspend fun sendNonDisappearingPhoto(bitmap: Bitmap) {
        val sasGenerate = photoRepository.getPhotoList()
        uploadPhotoBytes(sasGenerate.sasUrl, bitmap)
        val response = photoRepository.processPhoto(
            PhotoProcessSendEntity(
                receiverId = otherUserId,
                photoUrl = sasGenerate.cdnUrl
            )
        )
        val myId = preferences.userId2
        val now = Date()
        val message = NonDisappearingPhotoMessage(
            sentDate = now,
            senderId = myId,
            url = response.url,
            id = response.id
        )
        chatFirebase.buildMessageText(message, otherUserId)
    }

    /**
     * Same as the non-disappearing path, but the target comes from clearUploads and processing
     * uses processPhotoSnaps with otherUserId passed as photoId.
     */
    private suspend fun sendSnapPhoto(bitmap: Bitmap) {
        val sasGenerate = photoRepository.clearUploads()
        uploadPhotoBytes(sasGenerate.sasUrl, bitmap)
        val response = photoRepository.processPhotoSnaps(
            photoId = otherUserId,
            request = PhotoSnapsProcessSendEntity(
                photoUrl = sasGenerate.cdnUrl
            )
        )
        val myId = preferences.userId2
        val now = Date()
        val message = SnapPhotoMessage(
            sentDate = now,
            senderId = myId,
            url = response.url,
            id = response.id
        )
        chatFirebase.buildMessageText(message, otherUserId)
    }

    private suspend fun uploadPhotoBytes(sasUrl: String, bitmap: Bitmap) {
        val stream = ByteArrayOutputStream()
        // Quality 90 JPEG; the whole encoded image is held in memory as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        // Publishes the upload progress while the bytes are being sent
        val body = ByteArrayUploadBody(
            mediaType = "image/jpeg".toMediaType(),
            bytes = stream.toByteArray()
        ) { bytes ->
            setProgressAsync(
                Data.Builder()
                    .put("chat_upload_photo_uri", photoUri)
                    .put("chat_upload_progress", bytes)
                    .put("chat_upload_media_type", mediaType)
                    .put("other_user_id", otherUserId)
                    .put("upload_media_is_snap", uploadMediaIsSnap)
                    .build()
            )
        }
        // Any exception thrown by the upload propagates to doWork's catch, so no message is
        // written for a failed upload.
        photoRepository.uploadPhotoFile(sasUrl, body)
    }

}
