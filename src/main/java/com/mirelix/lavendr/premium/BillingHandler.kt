package com.mirelix.lavendr.premium

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.mirelix.lavendr.services.logging.CrashReporter

/**
 * Handles Google Play Billing
 */
internal class BillingHandler(
    lifecycle: Lifecycle,
    private val billingClient: BillingClient,
    private val remoteLogger: CrashReporter,
    private val billingClientConnectionListener: (Boolean) -> Unit
) : LifecycleObserver {

    /**
     * Reports false on disconnect and on any setup result other than OK, so callers never see true
     * after a failed setup.
     */
    private val setupListener = object : BillingClientStateListener {

        override fun onBillingServiceDisconnected() {
            billingClientConnectionListener(false)
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            billingClientConnectionListener(result.responseCode == BillingClient.BillingResponseCode.OK)

            // Only a failed setup is logged. A disconnect is reported to the listener but not
            // logged.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                remoteLogger.logError("Billing setup failed: ${result.debugMessage}")
            }
        }
    }

    /**
     * Registering here lets ON_DESTROY end the connection without the owner calling onDestroy
     * itself.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Shows Google Play's purchase modal for the given billing flow params.
     */
    fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams
    ): BillingResult {
        return billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Queries Google Play for purchases that the user made, using the API for the given SKU type.
     */
    fun queryPurchases(skuType: String, resultCallback: (Purchase.PurchasesResult) -> Unit) {
        // Runs synchronously, so the callback fires on the calling thread before this method
        // returns.
        resultCallback(billingClient.queryPurchases(skuType))
    }

    /**
     * Queries Google Play for a set of SKU details of the provided SKU type and string identifiers.
     */
    fun querySkuDetails(
        params: SkuDetailsParams,
        skuIds: OfferConfig,
        resultCallback: (PurchaseResult?, Boolean) -> Unit
    ) {
        billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {

            override fun onSkuDetailsResponse(result: BillingResult, details: List<SkuDetails>?) {
                // A non-OK code and a null list are treated alike: the callback gets (null, false)
                // first, then the error is logged.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    resultCallback(null, false)
                    remoteLogger.logError("Billing query SKUs failed: ${result.debugMessage}")
                    return
                }

                val purchaseResult = SkuDetailsMapper.map(details, skuIds)

                // If mapping yields null, failure is reported the same way as a query error, but
                // nothing is logged.
                if (purchaseResult != null) {
                    resultCallback(purchaseResult, true)
                } else {
                    resultCallback(null, false)
                }
            }
        })
    }

    /**
     * Starts up BillingClient setup process asynchronously. You will receive a callback when the service is set up and
     * Google Play can be used.
     */
    fun startConnection() {
        // The outcome arrives later through setupListener; nothing is returned here.
        billingClient.startConnection(setupListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        billingClient.endConnection()
    }
}
