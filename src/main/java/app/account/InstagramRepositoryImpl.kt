package app.account

import api.InstagramService
import com.mirelix.lavendr.entity.InstagramAuthCodeEntity

class InstagramRepositoryImpl(
    private val instagramService: InstagramService
) : InstagramApi {

    /**
     * The auth code's fields are passed as separate arguments in this fixed order, after the
     * access token.
     */
    override suspend fun connectInstagram(instagramAccessToken: String, instagramAuthCode: InstagramAuthCodeEntity) =
        instagramService.connectInstagram(
            instagramAccessToken,
            instagramAuthCode.clientId,
            instagramAuthCode.clientSecret,
            instagramAuthCode.grantType,
            instagramAuthCode.redirectUri,
            instagramAuthCode.authorizationCode
        )
}
