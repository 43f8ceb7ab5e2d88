package api

import com.mirelix.lavendr.entity.FacebookConnectSendEntity
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.SignInEntity

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No method here wraps its result in Response, so a non-2xx reply throws HttpException instead of
 * returning.
 */
interface AuthApi {

    @POST("facebook")
    suspend fun connectFacebook(@Body facebookConnectSendEntity: FacebookConnectSendEntity): MembershipEntity

    @POST("account")
    suspend fun register(@Body registrationSendEntity: RegistrationSendEntity): MembershipEntity

    @POST("access_token")
    suspend fun signIn(@Body signInEntity: SignInEntity): MembershipEntity
}
