/*
 * Forwards the given access token and each auth-code field, in a fixed order, to
 * requestAccessToken and returns that call's result unchanged.
 */
package app.account

import com.mirelix.lavendr.entity.InstagramAuthCodeEntity

class InstagramRepositoryImpl(
    private val instagramService: api.InstagramApi
) : InstagramApi {

    override suspend fun connectInstagram(instagramAccessToken: String, instagramAuthCode: InstagramAuthCodeEntity) =
        instagramService.requestAccessToken(
            instagramAccessToken,
            instagramAuthCode.clientId,
            instagramAuthCode.clientSecret,
            instagramAuthCode.grantType,
            instagramAuthCode.redirectUri,
            instagramAuthCode.authorizationCode
        )
}
