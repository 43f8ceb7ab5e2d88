package api

import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.PhotoProcessSendEntity
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import com.mirelix.lavendr.entity.SnapEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface SnapApi {

    /**
     * The id is written in decimal into the path.
     */
    @GET("chat-photos/{id}")
    suspend fun getChatPhoto(@Path("id") id: Long): SnapEntity

    /**
     * Chat photos and snaps each get their upload URL from a separate endpoint.
     */
    @GET("chat-photos/generate/sas_url")
    suspend fun getChatPhotoSasUrl(): SasGenerateEntity

    @GET("snaps/generate/sas_url")
    suspend fun getSnapSasUrl(): SasGenerateEntity

    /**
     * snapId goes in the path and token in the query string. A non-2xx reply throws.
     */
    @GET("snaps/{snap_id}")
    suspend fun getSnap(@Path("snap_id") snapId: Long, @Query("token") token: String?): SnapEntity

    @POST("chat-photos/process")
    suspend fun processChatPhotos(@Body photoProcessSendEntity: PhotoProcessSendEntity): MediaProcessEntity

    /**
     * receiverId travels in the query string, while the photos go in the body.
     */
    @POST("snaps/process")
    suspend fun processSnaps(@Query("receiverId") receiverId: Long, @Body photoSnapsProcessSendEntity: PhotoSnapsProcessSendEntity): MediaProcessEntity

    /**
     * x-ms-blob-type: BlockBlob is required by Azure Blob Storage for a blob PUT. url is used in
     * place of the base URL.
     */
    @Headers("x-ms-blob-type: BlockBlob", "Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg")
    @PUT
    suspend fun uploadSnap(@Url url: String, @Body requestBody: RequestBody)
}
