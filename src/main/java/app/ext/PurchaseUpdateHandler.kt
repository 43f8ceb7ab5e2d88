/*
 * Turns billing purchase updates into one callback that receives the purchases, a success flag and
 * the failing result.
 */
package app.ext

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseUpdateHandler(
    private val callback: (
        purchases: List<Purchase>,
        purchasesUpdated: Boolean,
        errorResult: BillingResult?
    ) -> Unit
) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        return when {
            // OK with purchases passes the list and true, and user cancellation calls nothing. Any
            // other case, including OK with a null list, passes an empty list, false and the
            // BillingResult.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                callback(purchases, true, null)
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> Unit
            else -> {
                callback(emptyList(), false, billingResult)
            }
        }
    }
}
