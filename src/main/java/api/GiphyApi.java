package api;

import com.mirelix.lavendr.entity.GiphyListEntity;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GiphyApi {

    /**
     * offset and limit are primitives, so both are always sent. api_key goes in the query string
     * on every call.
     */
    @GET("/v1/gifs/search")
    Object searchGifs(@Query("api_key") String apiKey, @Query("q") String query, @Query("offset") int offset, @Query("limit") int limit, Continuation<? super Response<GiphyListEntity>> continuation);

    @GET("/v1/gifs/trending")
    Object getTrendingGifs(@Query("api_key") String apiKey, @Query("offset") int offset, @Query("limit") int limit, Continuation<? super Response<GiphyListEntity>> continuation);
}
