// Stand-in for Google Play Billing's client (the served library needs a Play Store, which this host
// lacks, and answers "billing unavailable"). It connects to a small stand-in store: product details
// come from the catalogue below, there are no purchases, and a purchase flow ends unpaid, as when
// the user leaves the store's dialog without paying. Nobody becomes premium through it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The stand-in store's catalogue, for the product ids and offer tags the app's settings name: the
 * premium subscription (month, quarter and year plans, a discounted first month), the special
 * offer and the free trial. Each offer: its tags, then its pricing phases (period, euro micros).
 */
private val catalogue = listOf(
    subscription(
        "premium",
        listOf("month") to listOf("P1M" to 9_990_000L),
        listOf("quarter") to listOf("P3M" to 23_990_000L),
        listOf("year") to listOf("P1Y" to 59_990_000L),
        listOf("month", "discount") to listOf("P1M" to 4_990_000L, "P1M" to 9_990_000L)
    ),
    subscription("premium_special_offer", listOf("quarter") to listOf("P3M" to 11_990_000L)),
    subscription("premium_free_trial", listOf("trial") to listOf("P1W" to 0L, "P1M" to 9_990_000L))
)

private fun subscription(productId: String, vararg offers: Pair<List<String>, List<Pair<String, Long>>>) =
    ProductDetails(productId, BillingClient.ProductType.SUBS, offers.mapIndexed { index, (tags, phases) ->
        ProductDetails.SubscriptionOfferDetails(
            "$productId:$index", tags,
            ProductDetails.PricingPhases(phases.map { (period, micros) -> ProductDetails.PricingPhase(micros, "EUR", period) })
        )
    })

private fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")

private fun QueryProductDetailsParams.findInCatalogue(): List<ProductDetails> = productList.mapNotNull { product ->
    catalogue.find { it.productId == product.productId && it.productType == product.productType }
}

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener?) {
    private val main = Handler(Looper.getMainLooper())

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /** The stand-in store makes no purchases, pending or otherwise. */
        fun enablePendingPurchases(): Builder = this

        fun build() = BillingClient(listener)
    }

    fun startConnection(listener: BillingClientStateListener) {
        main.post { listener.onBillingSetupFinished(ok()) }
    }

    fun endConnection() {
        main.removeCallbacksAndMessages(null)
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.findInCatalogue()
        main.post { listener.onProductDetailsResponse(ok(), found) }
    }

    /** The store's dialog takes no payment: the flow opens, then ends without a purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        main.post {
            purchasesListener?.onPurchasesUpdated(
                BillingResult(BillingResponseCode.USER_CANCELED, "the stand-in store takes no payment"), null
            )
        }
        return ok()
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams) =
    ProductDetailsResult(ok(), params.findInCatalogue())

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams) = PurchasesResult(ok(), emptyList())

suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams) =
    PurchaseHistoryResult(ok(), emptyList())

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchaseHistoryParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchaseHistoryParams(productType)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken = ""
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(requireNotNull(productDetails) { "product details are required" }, offerToken)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productDetailsParamsList = emptyList<ProductDetailsParams>()
        private var obfuscatedAccountId: String? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { productDetailsParamsList = list }
        fun setObfuscatedAccountId(accountId: String) = apply { obfuscatedAccountId = accountId }
        fun build() = BillingFlowParams(productDetailsParamsList, obfuscatedAccountId)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
