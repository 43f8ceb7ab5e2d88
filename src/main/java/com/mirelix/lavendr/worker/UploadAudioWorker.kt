/*
 * Uploads a recorded voice clip and posts it as a voice message in a chat. doWork first has the
 * base class read the shared input, which calls readMediaInput to fill the file path and duration.
 * It then publishes initial progress and fetches upload details from getAudioList. The file is
 * uploaded to their sasUrl, and processAudio is asked for the final url of cdnUrl. After that the
 * chat message is sent and the local recording is cleared. Any exception on this path is logged
 * remotely and ends the work as a failure.
 */
package com.mirelix.lavendr.worker

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.account.AudioApi
import app.chat.firebase.ChatRepository
import com.mirelix.lavendr.entity.AudioProcessSendEntity
import com.mirelix.lavendr.model.entity.view.VoiceMessage
import app.work.data.getDoubleOrNull
import java.io.File
import java.util.Date
import errors.ErrorLogger
import okhttp3.MediaType.Companion.toMediaType
import app.prefs.UserPreferences
import logging.RemoteLogger
import app.upload.FileUploadBody
import app.manager.ServiceClient

class UploadAudioWorker(
    context: Context,
    parameters: WorkerParameters,
    private val audioRepository: AudioApi,
    private val voiceManager: ServiceClient,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val remoteLogger: RemoteLogger,
    private val chatFirebase: ChatRepository
) : UploadMediaWorker(context, parameters) {

    /**
     * Assigned only in readMediaInput, so reading it before readCommonInput has succeeded throws.
     */
    private lateinit var voiceMessagePath: String
    private var audioLength: Double = 0.0

    /**
     * The url returned by processAudio goes into audioUrl, and the message is sent from the local
     * user to otherUserId along with the recorded duration.
     */
    private fun sendVoiceMessage(voiceHash: String) {
        ErrorLogger.log("Send voice message")
        chatFirebase.buildMessageText(VoiceMessage(
            sentDate = Date(),
            senderId = preferences.userId,
            audioUrl = voiceHash,
            duration = audioLength
        ), otherUserId)

        eventTracker.track(
            AnalyticsEvent.ChatDetailMessageSent(
                type = AnalyticsEvent.ChatDetailMessageSent.MessageType.Voice
            )
        )

        // The recording is sent: drop the local files
        voiceManager.clear()
    }

    /**
     * The order matters: the file must be in place at sasUrl before processAudio is called on
     * cdnUrl, since the returned url is what the chat message points to.
     */
    private suspend fun uploadVoice(): String {
        val sasData = audioRepository.getAudioList()
        uploadFile(sasData.sasUrl)
        val voiceUrl = audioRepository.processAudio(AudioProcessSendEntity(
            audioUrl = sasData.cdnUrl,
            otherUserId = otherUserId
        )).url
        return voiceUrl
    }

    private suspend fun uploadFile(sas: String) {
        val file = File(voiceMessagePath)
        audioRepository.uploadAudio(sas, FileUploadBody(
            file = file,
            contentType = "audio/aac".toMediaType(),
            progressListener = {
                setProgressAsync(
                    workDataOf(
                        "chat_upload_progress" to it,
                        "chat_upload_media_type" to mediaType,
                        "other_user_id" to otherUserId
                    )
                )
            }
        ))
    }

    override suspend fun doWork(): Result {
        if (!readCommonInput()) {
            return Result.failure()
        }
        // The first progress report carries no progress value, only the media type and the chat
        // partner.
        setProgress(workDataOf(
            "chat_upload_media_type" to mediaType,
            "other_user_id" to otherUserId
        ))
        return try {
            val voiceUrl = uploadVoice()
            sendVoiceMessage(voiceUrl)
            Result.success()
        } catch (e: Exception) {
            remoteLogger.logError("Voice upload failed: " + e.localizedMessage)
            Result.failure()
        }
    }

    override fun readMediaInput(): Boolean {
        voiceMessagePath = inputData.getString("audio_file_path") ?: return false
        // A missing duration fails input reading even though the path was already stored.
        audioLength = inputData.getDoubleOrNull("audio_length") ?: return false
        return true
    }
}
