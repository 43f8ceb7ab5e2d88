/*
 * Maps Play Billing product details into the plan models handed to callers. A premium plan needs
 * monthly, quarterly and yearly offers, each found by its tag. A special offer is matched to the
 * base plan whose cycle length equals that of its first paid pricing phase. joinIds and
 * subscriptionOfferDetails are small helpers for building ids and picking the offer a purchase
 * uses.
 */
package billing.trial

import errors.ErrorLogger
import app.ext.findFirstOffer
import app.ext.findOfferByTag
import app.ext.findOfferByTagOrFirst
import app.presence.CycleLength
import com.android.billingclient.api.ProductDetails
import com.selvevan.core.remoteconfig.model.ProductIds

fun ProductDetails.toPremiumPlan(productIds: ProductIds): ProductDetailsModel? {
  val planMonth = this.findOfferByTag(productIds.planMonthTag)
  val planQuarter = this.findOfferByTag(productIds.planQuarterTag)
  val planYear = this.findOfferByTag(productIds.planYearTag)
  // A missing base offer yields null, while the monthly special offer alone is optional.
  return if (planMonth != null && planQuarter != null && planYear != null) {
    ProductDetailsModel(this, planMonth, planQuarter, planYear, this.findOfferByTag(productIds.offerMonthTag))
  } else null
}

fun ProductDetails.toSpecialOfferPlan(productIds: ProductIds, customProductDetails: ProductDetails): ProductResponseSuccess? {
  /** this is to find original plan of the offer discount (special offer) **/
  val planSpecialOffer = customProductDetails.findFirstOffer()

  val cycleLength = planSpecialOffer?.let {
    try {
      // Free trial phases have zero price, so the first phase with a non-zero price gives the
      // billing period of the paid plan.
      val period = requireNotNull(it.pricingPhases.pricingPhaseList.firstOrNull { phase -> phase.priceAmountMicros != 0L }) {
        ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
      }
      val billingPeriod = period.billingPeriod
      // For an ISO 8601 period such as P3M, the digits give cycle 3 and stripping the P and digits
      // leaves M, which selects QUARTERLY. P1Y gives YEARLY, and P12M gives M with cycle 12, so
      // OTHER.
      val cycle = billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
      val periodType = billingPeriod.replace("P*[0-9]".toRegex(), "")
      when (periodType) {
        "M" -> when (cycle) {
          1 -> CycleLength.MONTHLY
          3 -> CycleLength.QUARTERLY
          6 -> CycleLength.HALF_YEARLY
          else -> CycleLength.OTHER
        }
        "W" -> CycleLength.WEEKLY
        "Y" -> CycleLength.YEARLY
        else -> CycleLength.OTHER
      }
    } catch (e: NumberFormatException) {
      e.printStackTrace()
      CycleLength.OTHER
    }
  }

  // Weekly, half-yearly and other cycles have no matching base plan, so they lead to a null
  // result, as does a missing special offer.
  val original = when (cycleLength) {
    CycleLength.MONTHLY -> this.findOfferByTag(productIds.planMonthTag)
    CycleLength.QUARTERLY -> this.findOfferByTag(productIds.planQuarterTag)
    CycleLength.YEARLY -> this.findOfferByTag(productIds.planYearTag)
    else -> null
  }

  return if (original != null && planSpecialOffer != null) {
    ProductResponseSuccess(this, customProductDetails, original, planSpecialOffer)
  } else null
}

fun ProductDetails.toSinglePlan(tag: String?): TrialSpecialOfferPlanResponse? {
  val planSpecialOffer = this.findOfferByTagOrFirst(tag)
  return planSpecialOffer?.run {
    TrialSpecialOfferPlanResponse(this@toSinglePlan, this)
  }
}

/**
 * Puts the prefix first and joins every part with underscores. For example, prefix a with list [b,
 * c] gives a_b_c, and an empty list gives just the prefix.
 */
fun joinIds(prefix: String, list: List<String>): String {
  return listOf(listOf(prefix), list).flatten().joinToString("_")
}

/** The offer a purchase of this plan buys: the special offer, or the plans' monthly offer. */
fun ProductDetailsSource.subscriptionOfferDetails(): ProductDetails.SubscriptionOfferDetails? = when (this) {
  is ProductResponseSuccess -> planSpecialOffer
  is ProductDetailsModel -> offerMonth
  is TrialSpecialOfferPlanResponse -> plan
  else -> null
}
