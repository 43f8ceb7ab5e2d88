package app.account

import api.result.Resource
import com.mirelix.lavendr.entity.SpotifyArtistsSearchEntity
import retrofit2.Response

/**
 * Spotify search through the app's unscoped client token.
 */
interface AccountApi {
    /** Searches artists; a rejected token is refreshed once. */
    suspend fun deleteAccount(reason: String): Response<SpotifyArtistsSearchEntity>
    /** Searches tracks. */
    suspend fun setLanguage(language: String): Resource<Any?>
    /** Lists a playlist's tracks. */
    suspend fun requestVerificationCode(email: String): Resource<Any?>
    /** Fetches and stores a new client token. */
    suspend fun getSettings(): Resource<Any?>
}
