package api

import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import com.mirelix.lavendr.entity.SnapEntity
import com.mirelix.lavendr.entity.VideoProcessSendEntity
import com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface VideoSnapApi {
    
    /**
     * Azure Blob Storage requires x-ms-blob-type on a Put Blob request. Content-Type is passed per
     * call instead of being fixed here.
     */
    @Headers("x-ms-blob-type: BlockBlob", "Accept: application/json", "Accept-Charset: utf-8", "Connection: Keep-Alive", "Accept-Encoding: gzip")
    @PUT
    suspend fun uploadBlob(@Url url: String, @Header("Content-Type") contentType: String?, @Body video: RequestBody)
    
    @GET("chat-videos/generate/sas_url")
    suspend fun getChatVideoSasUrl(): SasGenerateEntity
    
    /**
     * The long id is placed directly into the path segment.
     */
    @GET("chat-videos/{id}")
    suspend fun getChatVideo(@Path("id") id: Long): SnapEntity
    
    @GET("video_snaps/generate/sas_url")
    suspend fun getVideoSnapSasUrl(): SasGenerateEntity
    
    /**
     * Retrofit leaves a null token out of the query string.
     */
    @GET("video_snaps/{snap_id}")
    suspend fun getVideoSnap(@Path("snap_id") id: Long, @Query("token") token: String?): SnapEntity
    
    @POST("chat-videos/process")
    suspend fun processChatVideo(@Body processId: VideoProcessSendEntity): MediaProcessEntity
    
    /**
     * receiverId goes in the query string and the process payload in the JSON body. Chat videos
     * and video snaps use separate endpoints for SAS generation, fetching and processing.
     */
    @POST("video_snaps/process")
    suspend fun processVideoSnap(@Query("receiverId") id: Long, @Body processId: VideoSnapsProcessSendEntity): MediaProcessEntity
}
