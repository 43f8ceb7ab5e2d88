/*
 * Holds a product's three required base subscription offers plus an optional monthly special
 * offer, as built by toPremiumPlan. Its toString prints the class under the name
 * PremiumPlanResponse.
 */
package billing.trial

import com.android.billingclient.api.ProductDetails

data class ProductDetailsModel(
  override val productDetails: ProductDetails,
  val planMonth: ProductDetails.SubscriptionOfferDetails,
  val planQuarter: ProductDetails.SubscriptionOfferDetails,
  val planYear: ProductDetails.SubscriptionOfferDetails,
  val offerMonth: ProductDetails.SubscriptionOfferDetails?
) : ProductDetailsSource {

  override fun toString(): String =
    "PremiumPlanResponse(productDetails=$productDetails, planMonth=$planMonth, planQuarter=$planQuarter, " +
      "planYear=$planYear, offerMonth=$offerMonth)"
}
