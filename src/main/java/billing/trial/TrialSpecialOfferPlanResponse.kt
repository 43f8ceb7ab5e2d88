package billing.trial

import com.android.billingclient.api.ProductDetails

/**
 * Holds a product and one subscription offer from it side by side.
 */
data class TrialSpecialOfferPlanResponse(
    private val productDetails: ProductDetails,
    private val plan: ProductDetails.SubscriptionOfferDetails
) : ProductDetailsSource {
    override fun getProductDetails(): ProductDetails = productDetails
    fun getPlan(): ProductDetails.SubscriptionOfferDetails = plan
}
