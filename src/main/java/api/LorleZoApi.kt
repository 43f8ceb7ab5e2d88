package api

import com.mirelix.lavendr.model.entity.LorleZoDTO
import com.mirelix.lavendr.model.entity.PowerMessagesDTO

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface LorleZoApi {

    /**
     * Received and sent differ only in the last path segment. The Response wrapper returns error
     * statuses instead of throwing.
     */
    @GET("v2/powermessages/{profile_id}/received")
    suspend fun getReceivedPowerMessages(@Path("profile_id") profileId: Long): Response<LorleZoDTO>

    @GET("v2/powermessages/{profile_id}/sent")
    suspend fun getSentPowerMessages(@Path("profile_id") profileId: Long): Response<LorleZoDTO>

    /**
     * This path has no profile id segment. With no Response wrapper, a non-2xx reply throws.
     */
    @GET("v2/powermessages/received")
    suspend fun getPowerMessages(): PowerMessagesDTO
}
