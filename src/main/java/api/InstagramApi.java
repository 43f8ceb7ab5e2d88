package api;

import com.mirelix.lavendr.entity.InstagramTokenResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface InstagramApi {

    /**
     * The fields are sent form-encoded in the body, and url replaces the base URL. The Response
     * wrapper keeps error statuses from throwing.
     */
    @FormUrlEncoded
    @POST
    Object requestAccessToken(@Url String url, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("grant_type") String grantType, @Field("redirect_uri") String redirectUri, @Field("code") String code, Continuation<? super Response<InstagramTokenResponse>> continuation);
}
