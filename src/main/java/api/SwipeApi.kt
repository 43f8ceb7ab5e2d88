package api

import com.mirelix.lavendr.entity.ReportSendEntity
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity
import com.mirelix.lavendr.model.entity.profile.SwipingProfiles

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SwipeApi {

    /**
     * deleteMatch throws on non-2xx, while getMatch returns the Response.
     */
    @DELETE("matches/{profile_id}")
    suspend fun deleteMatch(@Path("profile_id") profileId: Long)

    @GET("matches/{profile_id}")
    suspend fun getMatch(@Path("profile_id") profileId: Long): Response<EncounterUserEntity>

    /**
     * Retrofit leaves out null query parameters, so any boxed filter passed as null is not sent.
     * latitude and longitude are primitives and are always sent. Lists repeat the key, e.g.
     * role=a&role=b.
     */
    @GET("/v2/swipes")
    suspend fun getSwipingProfiles(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double, @Query("age_min") ageMin: Int?, @Query("age_max") ageMax: Int?, @Query("distance") distance: Long?, @Query("custom_location") customLocation: Boolean?, @Query("role") roles: List<String>?, @Query("verified_profiles") verifiedProfiles: Boolean?, @Query("exclude") exclude: List<Long>?, @Query("gmt_offset") gmtOffset: Int?, @Query("weight_min") weightMin: Int?, @Query("weight_max") weightMax: Int?, @Query("height_min") heightMin: Int?, @Query("height_max") heightMax: Int?, @Query("automatic_radius_adjustment_enabled") automaticRadiusAdjustmentEnabled: Boolean?, @Query("limit") limit: Int?, @Query("algorithm") algorithm: String?): Response<SwipingProfiles>

    @POST("reports")
    suspend fun reportProfile(@Body reportSendEntity: ReportSendEntity): Response<Unit>

    /**
     * The search settings stored for the deck, checked before a new search.
     */
    @GET("swipes/settings")
    suspend fun getSwipingSettings(): Response<Unit>

    /**
     * A DELETE on the whole swipes collection, with no id.
     */
    @DELETE("swipes")
    suspend fun deleteSwipes(): Response<Unit>
}
