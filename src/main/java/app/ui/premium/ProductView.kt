/*
 * One billing-period option with amounts and discount; hidden and bestseller flags stay private,
 * exposed only through accessor functions.
 */
package app.ui.premium

import com.mirelix.lavendr.ui.premium.standard.BillingPeriod

data class ProductView(
    val type: BillingPeriod,
    val amountTotal: String,
    val amountMonthly: String,
    private val hidden: Boolean,
    private val bestseller: Boolean,
    val discount: Int
) {

    fun isBestseller() = bestseller

    fun hidden() = hidden
}
