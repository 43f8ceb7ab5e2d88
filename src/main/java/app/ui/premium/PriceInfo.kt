/*
 * Pairs a total amount with a monthly amount, both held as strings.
 */
package app.ui.premium

data class PriceInfo(val amountTotal: String, val amountMonthly: String)
