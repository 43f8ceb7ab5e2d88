package api

import com.mirelix.lavendr.entity.SpotifyArtistsSearchEntity
import com.mirelix.lavendr.entity.SpotifyPlaylistResponse
import com.mirelix.lavendr.entity.SpotifySongSearchEntity
import com.mirelix.lavendr.entity.SpotifyUnscopedTokenResponse

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface SpotifyApi {

    /**
     * The fixed type sits in the path string, and Retrofit appends q after it, e.g.
     * ?type=track,artist&q=....
     */
    @GET("/v1/search?type=track,artist")
    suspend fun searchTracks(@Header("Authorization") authorization: String?, @Query("q") query: String?): Response<SpotifySongSearchEntity>

    @GET("/v1/search?type=artist")
    suspend fun searchArtists(@Header("Authorization") authorization: String?, @Query("q") query: String?): Response<SpotifyArtistsSearchEntity>

    /**
     * playlistId is percent-encoded into the path. The authorization value is sent verbatim as the
     * header.
     */
    @GET("/v1/playlists/{playlist_id}/tracks")
    suspend fun getPlaylistTracks(@Header("Authorization") authorization: String?, @Path("playlist_id") playlistId: String): Response<SpotifyPlaylistResponse>

    /**
     * Both token calls take the full token URL and send grant_type form-encoded in the body.
     */
    @FormUrlEncoded
    @POST
    suspend fun requestAccessToken(@Url url: String, @Header("Authorization") authorization: String?, @Field("grant_type") grantType: String): Response<SpotifyUnscopedTokenResponse>

    @FormUrlEncoded
    @POST
    suspend fun requestClientToken(@Url url: String, @Header("Authorization") authorization: String?, @Field("grant_type") grantType: String): Response<SpotifyUnscopedTokenResponse>
}
