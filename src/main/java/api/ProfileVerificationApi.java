package api;

import com.mirelix.lavendr.entity.ProfileVerificationEntity;
import com.mirelix.lavendr.entity.ProfileVerificationSendEntity;

import kotlin.coroutines.Continuation;

import li.g0_2;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ProfileVerificationApi {
    @Headers({"Accept: application/json", "Accept-Charset: utf-8", "Content-Type: image/jpeg"})
    @PUT
    public abstract Object uploadImageToUrl(@Url String url, @Body RequestBody image,
    Continuation<? super g0_2> continuation);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path of
     * the base URL. The other paths here are relative to the base URL.
     */
    @POST("/profile_verification/email")
    public abstract java.lang.Object sendEmailVerification(
    Continuation<? super Response<g0_2>> continuation);

    @POST("profile_verification/photo")
    public abstract Object submitPhotoVerification(@Body ProfileVerificationSendEntity payload,
    Continuation<? super g0_2> continuation);

    @GET("profile_verification/photo")
    public abstract Object getPhotoVerification(Continuation<? super ProfileVerificationEntity> continuation);
}
