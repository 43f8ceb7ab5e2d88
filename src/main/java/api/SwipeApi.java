package api;

import com.mirelix.lavendr.entity.ReportSendEntity;
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity;
import com.mirelix.lavendr.model.entity.profile.SwipingProfiles;

import java.util.List;

import kotlin.coroutines.Continuation;

import li.g0_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SwipeApi {

    /**
     * deleteMatch throws on non-2xx, while getMatch returns the Response.
     */
    @DELETE("matches/{profile_id}")
    Object deleteMatch(@Path("profile_id") long profileId, Continuation<? super g0_2> continuation);

    @GET("matches/{profile_id}")
    Object getMatch(@Path("profile_id") long profileId, Continuation<? super Response<EncounterUserEntity>> continuation);

    /**
     * Retrofit leaves out null query parameters, so any boxed filter passed as null is not sent.
     * latitude and longitude are primitives and are always sent. Lists repeat the key, e.g.
     * role=a&role=b.
     */
    @GET("/v2/swipes")
    Object getSwipingProfiles(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("age_min") Integer ageMin, @Query("age_max") Integer ageMax, @Query("distance") Long distance, @Query("custom_location") Boolean customLocation, @Query("role") List<String> roles, @Query("verified_profiles") Boolean verifiedProfiles, @Query("exclude") List<Long> exclude, @Query("gmt_offset") Integer gmtOffset, @Query("weight_min") Integer weightMin, @Query("weight_max") Integer weightMax, @Query("height_min") Integer heightMin, @Query("height_max") Integer heightMax, @Query("automatic_radius_adjustment_enabled") Boolean automaticRadiusAdjustmentEnabled, @Query("limit") Integer limit, @Query("algorithm") String algorithm, Continuation<? super Response<SwipingProfiles>> continuation);

    @POST("reports")
    Object reportProfile(@Body ReportSendEntity reportSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * A DELETE on the whole swipes collection, with no id.
     */
    @DELETE("swipes")
    Object deleteSwipes(Continuation<? super Response<g0_2>> continuation);
}
