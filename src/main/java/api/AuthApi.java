package api;

import com.mirelix.lavendr.entity.FacebookConnectSendEntity;
import com.mirelix.lavendr.entity.MembershipEntity;
import com.mirelix.lavendr.entity.RegistrationSendEntity;
import com.mirelix.lavendr.entity.SignInEntity;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * No method here wraps its result in Response, so a non-2xx reply throws HttpException instead of
 * returning.
 */
public interface AuthApi {

    @POST("facebook")
    Object connectFacebook(@Body FacebookConnectSendEntity facebookConnectSendEntity, Continuation<? super MembershipEntity> continuation);

    @POST("account")
    Object register(@Body RegistrationSendEntity registrationSendEntity, Continuation<? super MembershipEntity> continuation);

    @POST("access_token")
    Object signIn(@Body SignInEntity signInEntity, Continuation<? super MembershipEntity> continuation);
}
