package app.prefs

import kotlinx.coroutines.flow.Flow

/**
 * Dynamic-pricing state of the user: the pricing segment and A/B group the pricing service gave,
 * whether that was checked and whether the metadata was sent to the backend.
 */
interface PremiumProvider {
    var pricingGroup: Int
    var abTestGroup: String?
    var pricingMetadataSent: Boolean
    var dynamicPricingChecked: Boolean
    fun getDynamicPricingCheckedFlow(): Flow<Boolean>
    fun getPricingMetadataSentFlow(): Flow<Boolean>
}
