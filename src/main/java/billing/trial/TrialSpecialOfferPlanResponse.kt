/*
 * Pairs subscription product details with one chosen offer plan.
 */
package billing.trial

import com.android.billingclient.api.ProductDetails

data class TrialSpecialOfferPlanResponse(
    override val productDetails: ProductDetails,
    val plan: ProductDetails.SubscriptionOfferDetails
) : ProductDetailsSource
