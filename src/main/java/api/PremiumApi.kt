package api

import com.mirelix.lavendr.entity.PremiumEntity
import com.mirelix.lavendr.entity.SendPremiumEntity
import com.mirelix.lavendr.entity.SendPremiumSendEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PremiumApi {

    @GET("premium")
    suspend fun getPremium(): Response<PremiumEntity>

    /**
     * Both methods return Response, so a rejected purchase arrives as a status for the caller, not
     * as an exception.
     */
    @POST("purchases/android")
    suspend fun verifyPurchase(@Body sendPremiumSendEntity: SendPremiumSendEntity): Response<SendPremiumEntity>
}
