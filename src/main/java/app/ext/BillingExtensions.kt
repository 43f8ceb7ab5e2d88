/*
 * Helpers for Play Billing subscriptions. They build the client and query parameters, pick offers
 * by tag, format prices and compare offers by monthly cost. Price formatting and discounts both
 * use the first pricing phase with a nonzero price and turn its ISO 8601 billing period into
 * months: "M" counts as its number, "Y" as twelve times its number, and any other unit as one.
 */
package app.ext

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.selvevan.core.remoteconfig.model.ProductIds
import java.text.NumberFormat
import java.util.Currency
import errors.ErrorLogger

fun newBillingClient(context: Context, init: BillingClient.Builder.() -> Unit): BillingClient {
	return BillingClient.newBuilder(context).apply(init).build()
}

// Percentage saved per month compared to the original offer
fun ProductDetails.SubscriptionOfferDetails.computeDiscountPercent(originalProduct: ProductDetails.SubscriptionOfferDetails) =
	(100L - computeDurationCents(this) / (computeDurationCents(originalProduct) / 100)).toInt()

/**
 * An offer whose tags equal exactly [tag] wins, taking the first such offer; otherwise the last
 * offer whose tags include tag is used; the result is null if nothing matches or the product has
 * no offers.
 */
fun ProductDetails.findOfferByTag(tag: String): ProductDetails.SubscriptionOfferDetails? {
	return subscriptionOfferDetails?.firstOrNull { offer -> offer.offerTags == listOf(tag) }
		?: subscriptionOfferDetails?.lastOrNull { offer -> offer.offerTags.contains(tag) }
}

/**
 * The product's first subscription offer, or null for products without any.
 */
fun ProductDetails.findFirstOffer(): ProductDetails.SubscriptionOfferDetails? = subscriptionOfferDetails?.firstOrNull()

fun List<ProductDetails>.findProductById(productId: String?): ProductDetails? = find { it.productId == productId }

/**
 * Returns the offer whose tags are exactly [tag], or else the product's first offer; null only
 * when the product has no offers.
 */
fun ProductDetails.findOfferByTagOrFirst(tag: String? = null): ProductDetails.SubscriptionOfferDetails? {
	return subscriptionOfferDetails?.firstOrNull { offer -> offer.offerTags == listOf(tag) }
		?: subscriptionOfferDetails?.firstOrNull()
}

fun ProductDetails.SubscriptionOfferDetails.formatPrice(monthly: Boolean): String {
	val formatter = NumberFormat.getCurrencyInstance()
	// The lambda runs only when every phase is free; it logs, and requireNotNull then throws
	// IllegalArgumentException.
	val mainPricingPhase = requireNotNull(pricingPhases.pricingPhaseList.find { it.priceAmountMicros != 0L }) {
		ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
	}
	formatter.currency = Currency.getInstance(mainPricingPhase.priceCurrencyCode)
	formatter.minimumFractionDigits = 0
	// The period stays 1 when monthly is false, or when the billing period has no digits, since
	// toInt then throws NumberFormatException.
	var period = 1
	if (monthly) {
		try {
			// When monthly, the price is divided by the number of months in the billing period
			period = Regex("[^0-9]").replace(mainPricingPhase.billingPeriod, "").toInt()
			// Removing P and each digit leaves the unit; for "P1Y" the digits give 1, the unit is
			// "Y" and the period becomes 12.
			period = when (Regex("P*[0-9]").replace(mainPricingPhase.billingPeriod, "")) {
				"M" -> period * 1
				"Y" -> period * 12
				else -> 1
			}
		} catch (e: NumberFormatException) {
			e.printStackTrace()
		}
	}
	// This is the same search as mainPricingPhase, so it finds the same phase.
	val price = requireNotNull(pricingPhases.pricingPhaseList.find { it.priceAmountMicros != 0L }) {
		ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
	}
	// Example: 59_990_000 micros with period 12 gives 59.99 / 12 ≈ 5.00 in the phase's currency.
	return formatter.format(price.priceAmountMicros.toFloat() / (period * 1_000_000f))
}

fun ProductDetails.SubscriptionOfferDetails.hasMultiplePricingPhases() = pricingPhases.pricingPhaseList.size > 1

/**
 * The main productId is always queried as a subscription; a second subscription product is added
 * only when tierIdWithoutPlanId is non-null.
 */
fun ProductIds.buildQueryParams(tierIdWithoutPlanId: String? = null): QueryProductDetailsParams {
	val products = mutableListOf(QueryProductDetailsParams.Product.newBuilder()
		.setProductId(productId)
		.setProductType(BillingClient.ProductType.SUBS)
		.build())

	if (tierIdWithoutPlanId != null) {
		products.add(
			QueryProductDetailsParams.Product.newBuilder()
				.setProductId(tierIdWithoutPlanId)
				.setProductType(BillingClient.ProductType.SUBS)
				.build()
		)
	}

	return QueryProductDetailsParams.newBuilder().setProductList(products).build()
}

/**
 * Wraps this product and the chosen offer token in a one-element list for the billing flow.
 */
fun ProductDetails.buildBillingFlowParams(offerToken: String): List<BillingFlowParams.ProductDetailsParams> =
	listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
		.setProductDetails(this)
		.setOfferToken(offerToken)
		.build())

/**
 * Returns monthly price in micros times 100. In computeDiscountPercent, a yearly 59.99 gives
 * 59_990_000 / 12 * 100 = 499_916_600, and a monthly 9.99 gives 999_000_000, then / 100 =
 * 9_990_000. 499_916_600 / 9_990_000 = 50, so the discount is 100 - 50 = 50 percent.
 */
private fun computeDurationCents(offer: ProductDetails.SubscriptionOfferDetails): Long {
	val price = requireNotNull(offer.pricingPhases.pricingPhaseList.find { it.priceAmountMicros != 0L }) {
		ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
	}
	var period = 1
	try {
		val cycles = requireNotNull(offer.pricingPhases.pricingPhaseList.find { it.priceAmountMicros != 0L }) {
			ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
		}
		// Removing non-digits leaves only the count; "P6M" yields 6, and "" throws, which keeps
		// period at 1.
		period = Regex("[^0-9]").replace(cycles.billingPeriod, "").toInt()
		period = when (Regex("P*[0-9]").replace(cycles.billingPeriod, "")) {
			"M" -> period * 1
			"Y" -> period * 12
			else -> 1
		}
	} catch (e: NumberFormatException) {
		e.printStackTrace()
	}

	// Price per month, multiplied by 100
	val amount = price.priceAmountMicros / period
	// Integer division above truncates micros before this scaling.
	val totalAmountForDuration =  (100 * amount)
	return totalAmountForDuration
}
