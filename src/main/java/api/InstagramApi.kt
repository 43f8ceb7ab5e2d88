package api

import com.mirelix.lavendr.entity.InstagramTokenResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface InstagramApi {

    /**
     * The fields are sent form-encoded in the body, and url replaces the base URL. The Response
     * wrapper keeps error statuses from throwing.
     */
    @FormUrlEncoded
    @POST
    suspend fun requestAccessToken(@Url url: String, @Field("client_id") clientId: String, @Field("client_secret") clientSecret: String, @Field("grant_type") grantType: String, @Field("redirect_uri") redirectUri: String, @Field("code") code: String): Response<InstagramTokenResponse>
}
