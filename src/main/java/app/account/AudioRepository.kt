/*
 * Passes audio uploads, the audio list request and processing calls straight to AudioMessageApi,
 * keeping no state and adding no error handling; getAudioList returns whatever getAudioSasUrl
 * returns.
 */
package app.account

import api.AudioMessageApi

import com.mirelix.lavendr.entity.AudioProcessSendEntity

import okhttp3.RequestBody

class AudioRepository(
    private val audioService: AudioMessageApi
) : AudioApi {
    override suspend fun uploadAudio(filePath: String, body: RequestBody) {
        audioService.uploadAudio(filePath, body)
    }

    override suspend fun getAudioList() = audioService.getAudioSasUrl()

    override suspend fun processAudio(entity: AudioProcessSendEntity) = audioService.processAudioMessage(entity)
}
