/*
 * Pairs a special-offer product and its first offer with the base product's plan of the same cycle
 * length, as built by toSpecialOfferPlan, and both offers are non-null.
 */
package billing.trial

import com.android.billingclient.api.ProductDetails

data class ProductResponseSuccess(
  override val productDetails: ProductDetails,
  val customProductDetails: ProductDetails,
  val planOriginal: ProductDetails.SubscriptionOfferDetails,
  val planSpecialOffer: ProductDetails.SubscriptionOfferDetails
) : ProductDetailsSource {

  override fun toString(): String =
    "SpecialOfferPlanResponse(productDetails=$productDetails, customProductDetails=$customProductDetails, " +
      "planOriginal=$planOriginal, planSpecialOffer=$planSpecialOffer)"
}
