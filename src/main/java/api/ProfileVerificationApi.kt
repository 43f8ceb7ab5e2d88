package api

import com.mirelix.lavendr.entity.ProfileVerificationEntity
import com.mirelix.lavendr.entity.ProfileVerificationSendEntity

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface ProfileVerificationApi {
    @Headers("Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg")
    @PUT
    suspend fun uploadImageToUrl(@Url url: String, @Body image: RequestBody)

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path of
     * the base URL. The other paths here are relative to the base URL.
     */
    @POST("/profile_verification/email")
    suspend fun sendEmailVerification(): Response<Unit>

    @POST("profile_verification/photo")
    suspend fun submitPhotoVerification(@Body payload: ProfileVerificationSendEntity)

    @GET("profile_verification/photo")
    suspend fun getPhotoVerification(): ProfileVerificationEntity
}
