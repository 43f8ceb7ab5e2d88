/*
 * Wraps a Play Billing client for a screen's lifecycle. It registers itself as an observer when
 * built, opens the connection only when startConnection is called, and ends it on the ON_DESTROY
 * event. The constructor callback learns the connection outcome, which is true only when setup
 * returns OK. Product lookups build their query from the ProductIds supplied by the holder,
 * optionally with a caller's product id. fetchProductDetails turns the returned list into a
 * premium or special-offer plan model on the main thread, and both purchase queries cover
 * subscriptions only.
 */
package billing.trial

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import app.ext.buildQueryParams
import app.ext.findProductById
import logging.RemoteLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.selvevan.core.remoteconfig.model.ProductIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(
  private val lifecycle: Lifecycle,
  private val billingClient: BillingClient,
  private val remoteLogger: RemoteLogger,
  private val productIdsProvider: ProductHolder,
  private val billingClientConnectionListener: (Boolean) -> Unit
) : LifecycleObserver {

  /**
   * Disconnection and a non-OK setup both report false, but only a failed setup is also logged
   * remotely with the client's debug message.
   */
  private val listener = object : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
      billingClientConnectionListener(false)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
      billingClientConnectionListener(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        remoteLogger.logError("Billing setup failed: ${billingResult.debugMessage}")
      }
    }
  }

  /**
   * Registering here ties endConnection to ON_DESTROY without any call from the owner.
   */
  init {
    lifecycle.addObserver(this)
  }

  fun startConnection() {
    this.billingClient.startConnection(listener)
  }

  fun launchBillingFlow2(activity: Activity, params: BillingFlowParams): BillingResult {
    return billingClient.launchBillingFlow(activity, params)
  }

  suspend fun queryProductDetails(productId: String?): ProductDetailsResult {
    // A non-null productId replaces only the main product id in a copy of the holder's ids, while
    // null keeps them as given.
    val productIds = productId?.let { productIdsProvider.getProductIds().copy(productId = it) }
      ?: productIdsProvider.getProductIds()
    return withContext(Dispatchers.IO) {
      val params = productIds.buildQueryParams()
      billingClient.queryProductDetails(params)
    }
  }

  /**
   * The base product is always the holder's product id, and productId, when given, is passed to
   * the query builder as well. If that product is found in the result, the special-offer model is
   * built from both, otherwise the premium plan is built. data is null when the base product or
   * its required offers are missing, and enabled reflects only the response code.
   */
  fun fetchProductDetails(productId: String? = null, resultCallback: (data: Any?, enabled: Boolean) -> Unit) {
    val productIds = productIdsProvider.getProductIds()
    billingClient.queryProductDetailsAsync(
      productIds.buildQueryParams(productId)
    ) { billingResult, productDetailsList ->

      lifecycle.coroutineScope.launch(Dispatchers.Main) {
        val productDetails = productDetailsList.findProductById(productIds.productId)
        val customProductDetails = productDetailsList.findProductById(productId)
        val data: Any? = if (customProductDetails != null) {
          productDetails?.toSpecialOfferPlan(productIds, customProductDetails)
        } else {
          productDetails?.toPremiumPlan(productIds)
        }
        resultCallback(data, billingResult.responseCode == BillingClient.BillingResponseCode.OK)
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    billingClient.endConnection()
  }

  suspend fun queryPurchaseHistory(): PurchaseHistoryResult {
    val queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
      .setProductType(BillingClient.ProductType.SUBS)
      .build()
    return billingClient.queryPurchaseHistory(queryPurchaseHistoryParams)
  }

  suspend fun queryPurchases(callback: (PurchasesResult) -> Unit) {
    val params = QueryPurchasesParams.newBuilder()
      .setProductType(BillingClient.ProductType.SUBS)
      .build()
    // The query runs in the lifecycle's scope and the callback is invoked on the main thread.
    lifecycle.coroutineScope.launch(Dispatchers.Main) {
      val purchases = billingClient.queryPurchasesAsync(params)
      callback(purchases)
    }
  }
}
