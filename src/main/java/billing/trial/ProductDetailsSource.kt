package billing.trial

import com.android.billingclient.api.ProductDetails

/**
 * A plan built from a queried product: the premium plans, a special offer or a single trial offer.
 */
interface ProductDetailsSource {
    val productDetails: ProductDetails
}
