/*
 * Chooses the subscription product id from remote config and bundles it with client and config
 * values into the ProductIds used for billing queries.
 */
package billing.trial

import app.pricing.AbTestGroup
import app.prefs.PricingState
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.selvevan.core.remoteconfig.model.ProductIds

class RemoteProductIdsProvider(
  private val remoteConfig: AppRemoteConfig,
  private val premiumProvider: PricingState,
  private val applicationProperties: ClientInfo,
) : ProductHolder {

  override fun getProductIds(): ProductIds {
    // With dynamic pricing off, the configured subscription id is used. With it on, the segment's
    // id wins, then the default dynamic id for the PERSONALIZED test group, and otherwise the
    // configured id.
    val productId: String? = if (!remoteConfig.dynamicPricingConfig.isDynamicPricingEnabled()) {
      remoteConfig.subsProductId
    } else {
      remoteConfig.dynamicPricingConfig.getProductIdForSegment(premiumProvider.getSegment())
        ?: run {
          if (AbTestGroup.fromValue(premiumProvider.getAbTestValue()) == AbTestGroup.PERSONALIZED) {
            remoteConfig.dynamicPricingConfig.getDefaultProductId()
          } else {
            remoteConfig.subsProductId
          }
        }
    }
    return ProductIds(
      productId.orEmpty(),
      applicationProperties.getEventName(),
      applicationProperties.getQuery(),
      applicationProperties.getBundleId(),
      remoteConfig.subsOfferTrialTag,
      remoteConfig.specialOfferSku,
      remoteConfig.subsOfferDiscountTag
    )
  }
}
