package app.ext

import billing.trial.ProductDetailsModel
import com.mirelix.lavendr.ui.premium.standard.BillingPeriod

/**
 * Exhaustive when without else: a new BillingPeriod value does not compile until mapped here.
 */
fun ProductDetailsModel.getOfferForPeriod(type: BillingPeriod) = when (type) {
	BillingPeriod.MONTH -> planMonth
	BillingPeriod.QUARTER -> planQuarter
	BillingPeriod.YEAR -> planYear
}
