/*
 * Sets up a Play Billing client builder by attaching a shared purchases listener and enabling
 * pending purchases, which build() needs.
 */
package com.mirelix.lavendr.activity

import com.android.billingclient.api.BillingClient
import app.ext.EmptyPurchasesListener

object BillingClientConfigurer : (BillingClient.Builder) -> Unit {
    override fun invoke(billingClient: BillingClient.Builder) {
        configureBillingClient(billingClient)
    }

    fun configureBillingClient(billingClient: BillingClient.Builder) {
        billingClient.setListener(EmptyPurchasesListener)
        billingClient.enablePendingPurchases()
    }
}
