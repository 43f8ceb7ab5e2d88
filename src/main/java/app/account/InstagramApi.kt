package app.account

import com.mirelix.lavendr.entity.InstagramAuthCodeEntity
import com.mirelix.lavendr.entity.InstagramTokenResponse
import retrofit2.Response

interface InstagramApi {
    /**
     * Exchanges an authorization code for an Instagram token at the given token URL.
     */
    suspend fun connectInstagram(profileId: String, request: InstagramAuthCodeEntity): Response<InstagramTokenResponse>
}
