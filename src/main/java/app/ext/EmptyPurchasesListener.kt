/*
 * A listener that ignores every purchase update, for billing setups that need a listener but
 * handle none.
 */
package app.ext

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

object EmptyPurchasesListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) = Unit
    }
