package app.account

import com.mirelix.lavendr.entity.AudioProcessSendEntity
import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import okhttp3.RequestBody

interface AudioApi {
    /**
     * The body goes to the given URL, not to a fixed endpoint.
     */
    suspend fun uploadAudio(url: String, requestBody: RequestBody)
    suspend fun getAudioList(): SasGenerateEntity
    suspend fun processAudio(request: AudioProcessSendEntity): MediaProcessEntity
}
