package app.account

import com.mirelix.lavendr.entity.PremiumEntity
import com.mirelix.lavendr.entity.SendPremiumEntity
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import retrofit2.Response

interface PremiumApi {
    suspend fun fetchPremium(): Response<PremiumEntity>
    suspend fun sendPremium(request: SendPremiumSendEntity): Response<SendPremiumEntity>
}
