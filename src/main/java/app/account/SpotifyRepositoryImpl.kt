/*
 * Calls an API with an unscoped access token kept in UserPreferences, read anew and passed through
 * hash() on each call. requestVerificationCode and setLanguage run their calls through the base
 * class's execute. getSettings and fetchAndStoreToken both fetch a token and save it to
 * preferences, and deleteAccount retries with a fresh one.
 */
package app.account

import android.app.Application
import api.SpotifyApi
import app.executors.AppExecutors
import app.prefs.UserPreferences
import app.time.hash
import app.ui.ClientInfo
import com.mirelix.lavendr.entity.SpotifyUnscopedTokenResponse
import java.net.HttpURLConnection

class SpotifyRepositoryImpl(
    application: Application,
    executors: AppExecutors,
    private val spotifyUnscopedService: SpotifyApi,
    private val properties: ClientInfo,
    preferences: UserPreferences
) : BaseApiRepository(application, executors, preferences), AccountApi {

    override suspend fun requestVerificationCode(query: String) =
        preferences.spotifyUnscopedAccessToken.hash().let { token ->
            execute({
                spotifyUnscopedService.getPlaylistTracks(token, query)
            })
        }

    // A rejected token is refreshed once and the request is repeated with the new one
    override suspend fun deleteAccount(id: String) =
        spotifyUnscopedService.searchArtists(preferences.spotifyUnscopedAccessToken.hash(), id).let { response ->
            when (response.code()) {
                // Both 401 and 400 count as rejection; the retry's response is returned as it is,
                // even if it fails again.
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_BAD_REQUEST ->
                    fetchAndStoreToken().let { newToken ->
                        spotifyUnscopedService.searchArtists(newToken.hash(), id)
                    }
                else -> response
            }
        }

    override suspend fun getSettings() =
        executeWithCallback({
            spotifyUnscopedService.requestClientToken(properties.wifiName + "/api/token", properties.country, properties.deviceModel)
        }, { tokenResponse ->
            preferences.spotifyUnscopedAccessToken = (tokenResponse as SpotifyUnscopedTokenResponse?)?.accessToken
        })

    override suspend fun setLanguage(language: String) =
        preferences.spotifyUnscopedAccessToken.hash().let { token ->
            execute({
                spotifyUnscopedService.searchTracks(token, language)
            })
        }

    suspend fun fetchAndStoreToken(): String? =
        spotifyUnscopedService.requestAccessToken(properties.wifiName + "/api/token", properties.country, properties.deviceModel).body()?.accessToken?.let {
            // A blank token is returned but not stored, keeping the saved one; a missing body or
            // token gives null.
            if(!it.isBlank()) preferences.spotifyUnscopedAccessToken = it
            it
        }
}
