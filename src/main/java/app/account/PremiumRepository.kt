/*
 * Forwards purchase verification and premium lookups to the premium service and returns its
 * results unchanged.
 */
package app.account


import com.mirelix.lavendr.entity.SendPremiumSendEntity

class PremiumRepository(
    private val premiumService: api.PremiumApi
) : PremiumApi {
    override suspend fun sendPremium(entity: SendPremiumSendEntity) =
        premiumService.verifyPurchase(entity)

    override suspend fun fetchPremium() = premiumService.getPremium()
}
