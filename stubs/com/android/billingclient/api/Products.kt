// Stand-in for Play Billing's result and product types (the served library needs a Play Store, which
// this host lacks): what the stand-in store of BillingClient.kt answers, with the members the app reads.
package com.android.billingclient.api

import org.json.JSONObject

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class SubscriptionOfferDetails internal constructor(
        val offerToken: String,
        val offerTags: List<String>,
        val pricingPhases: PricingPhases
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        /** ISO 8601 period, e.g. P1M. */
        val billingPeriod: String
    )
}

/** A purchase as the store hands it over: its JSON and signature. The stand-in store makes none. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val packageName: String get() = json.optString("packageName")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val orderId: String? get() = json.optString("orderId").ifEmpty { null }
    val products: List<String> get() = json.productIds()
    /** The store's state 4 is a pending purchase; any other is purchased. */
    val purchaseState: Int get() = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class PurchaseHistoryRecord(val originalJson: String, val signature: String) {
    val products: List<String> get() = JSONObject(originalJson).productIds()
}

private fun JSONObject.productIds(): List<String> {
    val ids = optJSONArray("productIds") ?: return listOfNotNull(optString("productId").ifEmpty { null })
    return (0 until ids.length()).map { ids.getString(it) }
}

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)
