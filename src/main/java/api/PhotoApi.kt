package api

import com.mirelix.lavendr.entity.GeneratedPhotoUrls
import com.mirelix.lavendr.entity.PhotoOrderSendEntity
import com.mirelix.lavendr.entity.PhotoType

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface PhotoApi {

    /**
     * url replaces the base URL, and the Content-Type labels the body as JPEG.
     */
    @Headers("Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg")
    @PUT
    suspend fun uploadPhoto(@Url url: String, @Body requestBody: RequestBody): Response<Unit>

    @PUT("photos")
    suspend fun reorderPhotos(@Body photoOrderSendEntity: PhotoOrderSendEntity): Response<Unit>

    /**
     * photoId is written in decimal into the path.
     */
    @DELETE("photos/{photo_id}")
    suspend fun deletePhoto(@Path("photo_id") photoId: Long): Response<Unit>

    /**
     * PhotoType reaches the query string through the registered string converter, by default
     * toString().
     */
    @GET("v2/photos/generate/sas_url")
    suspend fun getPhotoSasUrl(@Query("photo_type") photoType: PhotoType?): GeneratedPhotoUrls
}
