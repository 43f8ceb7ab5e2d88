package api

import com.mirelix.lavendr.entity.ProfilesResponseEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ProfilesApi {
    
    /**
     * Latitude and longitude are primitives, so they are always sent. Limit and offset are left
     * out when null.
     */
    @GET("v3/profiles/hot-shots")
    suspend fun getTalroVan(@Query("latitude") lat: Double, @Query("longitude") lng: Double, @Query("limit") max: Int?, @Query("offset") offset: Int?): Response<ProfilesResponseEntity>
    
    /**
     * Each list element becomes a repeated filter= parameter. A null list sends no filter.
     */
    @GET("v2/profiles/history")
    suspend fun getProfileHistory(@Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("filter") filter: List<String>?): Response<ProfilesResponseEntity>
    
    @GET("v3/profiles/likes")
    suspend fun getWhoLikesMe(@Query("limit") limit: Int? = null, @Query("offset") offset: Int? = null, @Query("filter") filter: List<String>? = null): Response<ProfilesResponseEntity>
}
