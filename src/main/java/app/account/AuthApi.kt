package app.account

import com.mirelix.lavendr.entity.FacebookConnectSendEntity
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.SignInEntity

/**
 * Sign-in, sign-up and Facebook connect; each stores the membership it gets back.
 */
interface AuthApi {
    suspend fun connectFacebook(request: FacebookConnectSendEntity): MembershipEntity
    suspend fun register(request: RegistrationSendEntity): MembershipEntity
    suspend fun signIn(request: SignInEntity): MembershipEntity
}
