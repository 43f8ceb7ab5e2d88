package api

import com.mirelix.lavendr.entity.GiphyListEntity

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GiphyApi {

    /**
     * offset and limit are primitives, so both are always sent. api_key goes in the query string
     * on every call.
     */
    @GET("/v1/gifs/search")
    suspend fun searchGifs(@Query("api_key") apiKey: String?, @Query("q") query: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<GiphyListEntity>

    @GET("/v1/gifs/trending")
    suspend fun getTrendingGifs(@Query("api_key") apiKey: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<GiphyListEntity>
}
