package api

import com.mirelix.lavendr.entity.AudioProcessSendEntity
import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.SasGenerateEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface AudioMessageApi {

    /**
     * With no Response wrapper, a non-2xx reply throws HttpException.
     */
    @GET("audio_messages/generate/sas_url")
    suspend fun getAudioSasUrl(): SasGenerateEntity

    @POST("audio_messages/process")
    suspend fun processAudioMessage(@Body audioProcessSendEntity: AudioProcessSendEntity): MediaProcessEntity

    /**
     * x-ms-blob-type: BlockBlob is required by Azure Blob Storage for a blob PUT. The url argument
     * replaces the base URL entirely.
     */
    @Headers("x-ms-blob-type: BlockBlob", "Accept: application/json", "Accept-Charset: utf-8", "Content-Type: audio/aac")
    @PUT
    suspend fun uploadAudio(@Url url: String, @Body requestBody: RequestBody)
}
