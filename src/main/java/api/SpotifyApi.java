package api;

import com.mirelix.lavendr.entity.SpotifyArtistsSearchEntity;
import com.mirelix.lavendr.entity.SpotifyPlaylistResponse;
import com.mirelix.lavendr.entity.SpotifySongSearchEntity;
import com.mirelix.lavendr.entity.SpotifyUnscopedTokenResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SpotifyApi {

    /**
     * The fixed type sits in the path string, and Retrofit appends q after it, e.g.
     * ?type=track,artist&q=....
     */
    @GET("/v1/search?type=track,artist")
    Object searchTracks(@Header("Authorization") String authorization, @Query("q") String query, Continuation<? super Response<SpotifySongSearchEntity>> continuation);

    @GET("/v1/search?type=artist")
    Object searchArtists(@Header("Authorization") String authorization, @Query("q") String query, Continuation<? super Response<SpotifyArtistsSearchEntity>> continuation);

    /**
     * playlistId is percent-encoded into the path. The authorization value is sent verbatim as the
     * header.
     */
    @GET("/v1/playlists/{playlist_id}/tracks")
    Object getPlaylistTracks(@Header("Authorization") String authorization, @Path("playlist_id") String playlistId, Continuation<? super Response<SpotifyPlaylistResponse>> continuation);

    /**
     * Both token calls take the full token URL and send grant_type form-encoded in the body.
     */
    @FormUrlEncoded
    @POST
    Object requestAccessToken(@Url String url, @Header("Authorization") String authorization, @Field("grant_type") String grantType, Continuation<? super Response<SpotifyUnscopedTokenResponse>> continuation);

    @FormUrlEncoded
    @POST
    Object requestClientToken(@Url String url, @Header("Authorization") String authorization, @Field("grant_type") String grantType, Continuation<? super Response<SpotifyUnscopedTokenResponse>> continuation);
}
