/*
 * Backs a premium subscription screen, using remote config and billing results to drive the
 * LiveData the screen observes. The init block posts a feature list and starts in a loading state.
 * onProductLoaded then publishes formatted plan prices and discount percentages and shows content.
 * selectOffer and selectOption record what the user picked. When billing reports a purchase,
 * purchaseHandler marks premium locally, verifies each purchase with the backend and reports
 * revenue, using the offer and period chosen earlier.
 */
package com.mirelix.lavendr.ui.premium.standard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import com.singular.sdk.Singular
import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.computeDiscountPercent
import app.ext.formatPrice
import app.ext.postedLiveData
import app.prefs.ConnectivityChecker
import app.prefs.PricingState
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import app.ui.premium.PriceInfo
import app.ui.premium.ScreenEvent
import billing.trial.ProductDetailsModel
import billing.trial.joinIds
import logging.RemoteLogger
import errors.ErrorLogger
import logging.Logger
import kotlinx.coroutines.launch

class PremiumViewModel2(
    private val origin: AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin,
    private val prefs: UserPreferences,
    private val eventTracker: EventTracker,
    private val premiumRepository: PremiumApi,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger,
    private val premiumProvider: PricingState
) : BaseViewModel() {

    /**
     * Set only through selectOffer and read only when tracking revenue; while null, revenue is
     * reported with an empty price, an empty currency and 0.0 for Singular.
     */
    private var subscriptionOffer: ProductDetails.SubscriptionOfferDetails? = null
    /**
     * Null until onProductLoaded runs; updatePrices does nothing while it is null.
     */
    var productInfo: ProductDetailsModel? = null
        private set

    val plans = MutableLiveData<List<ScreenEvent>>()
    val selectedOption = postedLiveData(BillingPeriod.fromValue(remoteConfig.premiumDefaultPeriodSelection))
    val loading = MutableLiveData<Boolean>()
    val premium = postedLiveData(false)
    /**
     * Receives the year-plan discount relative to the month plan, computed in updatePrices.
     */
    val primaryPrice = postedLiveData(0)
    private val secondaryPrice = postedLiveData(0)
    /**
     * The month plan's price, formatted per month and used for both fields of its PriceInfo.
     */
    val offerDetailsTertiary = MutableLiveData<PriceInfo>()
    /**
     * The quarter plan's total and per-month prices.
     */
    val offerDetailsPrimary = MutableLiveData<PriceInfo>()
    /**
     * The year plan's total and per-month prices.
     */
    val offerDetailsSecondary = MutableLiveData<PriceInfo>()

    init {
        // Ten entries are always shown; the two remote config flags below can each append one
        // more, so the list holds ten to twelve entries.
        val plansList = mutableListOf(
            ScreenEvent(R.drawable.A3, R.string.Hb, R.string.ub),
            ScreenEvent(R.drawable.t3, R.string.xb, R.string.mb),
            ScreenEvent(R.drawable.v3, R.string.zb, R.string.ob),
            ScreenEvent(R.drawable.w3, R.string.Ab, R.string.pb),
            ScreenEvent(R.drawable.y3, R.string.Db, R.string.rb),
            ScreenEvent(R.drawable.I3, R.string.Gb, R.string.tb),
            ScreenEvent(R.drawable.H3, R.string.Fb, R.string.sb),
            ScreenEvent(R.drawable.s3, R.string.wb, R.string.lb),
            ScreenEvent(R.drawable.x3, R.string.Cb, R.string.qb),
            ScreenEvent(R.drawable.z3, R.string.nc, R.string.mc)
        )

        if (remoteConfig.isAdsEnabled) {
            plansList.add(ScreenEvent(R.drawable.r3, R.string.vb, R.string.kb))
        }

        if (remoteConfig.isTalroVanEnabled) {
            plansList.add(ScreenEvent(R.drawable.u3, R.string.yb, R.string.nb))
        }

        plans.postValue(plansList)

        // The screen stays in the loading state until onProductLoaded calls showContent.
        showLoading()
    }

    /**
     * The BillingResult is ignored; only the success flag chooses the path.
     */
    val purchaseHandler: (purchases: List<Purchase>, success: Boolean, result: BillingResult?) -> Unit =
        { purchases: List<Purchase>, success: Boolean, _: BillingResult? ->
            if (success) {
                // Each purchase in the list is verified with the backend and tracked separately,
                // so a list of two sends two requests and two revenue events.
                purchases.forEach {
                    // Premium is stored locally before backend verification, and verification
                    // failure does not reset it.
                    prefs.setPremium(true)
                    verifyPurchase(it)
                    trackPurchaseRevenue(it)
                }
                // A successful callback with an empty list verifies nothing and stores false here.
                prefs.setHasGoogleSubscription(purchases.isNotEmpty())
            } else {
                hideLoading()
                eventTracker.track(
                    AnalyticsEvent.PremiumErrorMessage(
                        AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Payment,
                        null
                    )
                )
            }
        }

    /**
     * When the device is offline, this calls showOffline and sends nothing to the backend.
     */
    private fun verifyPurchase(purchase: Purchase) {
        Logger.log("Purchase success: $purchase")
        if (ConnectivityChecker.isOnline(LavendrApplication.instance)) {
            viewModelScope.launch {
                showLoading()
                // Only the first product id of the purchase is sent, together with its package
                // name and purchase token.
                val sendPremiumRequest = SendPremiumSendEntity(
                    purchase.packageName,
                    purchase.products.first(),
                    purchase.purchaseToken
                )
                // A thrown exception, a null response body or an inactive response all count as
                // not active and lead to the Validation error event.
                val isPremiumActive = try {
                    val response = premiumRepository.sendPremium(sendPremiumRequest)
                    val premiumResponse = response.body()

                    premiumResponse?.isActive() == true
                } catch (exception: Exception) {
                    false
                }

                if (isPremiumActive) {
                    // On success the loading state is left as it is; observers of premium react
                    // instead.
                    premium.value = true
                } else {
                    hideLoading()
                    eventTracker.track(
                        AnalyticsEvent.PremiumErrorMessage(
                            AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Validation,
                            null
                        )
                    )
                }
            }
        } else {
            showOffline()
        }
    }

    fun selectOffer(offer: ProductDetails.SubscriptionOfferDetails?) {
        subscriptionOffer = offer
    }

    fun onProductLoaded(productResponse: ProductDetailsModel) {
        productInfo = productResponse

        // The month plan uses the per-month format for both fields, while the quarter and year
        // plans are formatted both as a total and per month.
        val baseOffer = productResponse.planMonth.formatPrice(true)

        offerDetailsTertiary.value = PriceInfo(baseOffer, baseOffer)
        offerDetailsPrimary.value =
            PriceInfo(
                productResponse.planQuarter.formatPrice(monthly = false),
                productResponse.planQuarter.formatPrice(monthly = true),
            )
        offerDetailsSecondary.value =
            PriceInfo(
                productResponse.planYear.formatPrice(monthly = false),
                productResponse.planYear.formatPrice(monthly = true),
            )

        // This must run after productInfo is assigned, or the discounts would not be posted.
        updatePrices()
        showContent()

    }

    /**
     * Both discounts use the month plan as the baseline: the year plan goes to primaryPrice and
     * the quarter plan to secondaryPrice.
     */
    private fun updatePrices() {
        productInfo?.let {
            primaryPrice.postValue(
                it.planYear.computeDiscountPercent(it.planMonth)
            )
            secondaryPrice.postValue(
                it.planQuarter.computeDiscountPercent(it.planMonth)
            )
        }
    }

    /**
     * Turning loading on posts the value directly; turning it off goes through hideLoading.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loading.postValue(true)
        } else {
            hideLoading()
        }
    }

    fun selectOption(optionSelected: BillingPeriod) {
        selectedOption.value = optionSelected
        trackPlanSelected(optionSelected)
    }

    private fun trackPlanSelected(period: BillingPeriod) {
        eventTracker.track(AnalyticsEvent.PremiumOfferTap(period.toTrackingPeriod(), null))
    }

    /**
     * Price and currency come from the first pricing phase with a non-zero amount, so a free trial
     * phase is skipped. Micros are divided by one million: 4_990_000 micros becomes 4.99.
     */
    private fun trackPurchaseRevenue(purchase: Purchase) {
        val priceMicroseconds = subscriptionOffer?.let {
            // first pricing phase of the offer that is not free
            val pricingPhase = requireNotNull(
                it.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros != 0L }
            ) {
                // The error is logged only when every phase is free; requireNotNull then throws.
                ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
            }
            pricingPhase.priceAmountMicros
        }
        val price = priceMicroseconds?.div(1_000_000.0)

        val currency = subscriptionOffer?.let {
            // first pricing phase of the offer that is not free
            val pricingPhase = requireNotNull(
                it.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros != 0L }
            ) {
                ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
            }
            pricingPhase.priceCurrencyCode ?: ""
        } ?: ""

        // Falls back to MONTH when no period is selected.
        val period = (selectedOption.value ?: BillingPeriod.MONTH).toTrackingPeriod()

        eventTracker.track(
            AnalyticsEvent.PremiumSubscribed(
                period,
                price?.toString() ?: "",
                currency,
                productInfo?.productDetails?.productId?.let { joinIds(it, subscriptionOffer?.offerTags.orEmpty()) },
                null,
                origin
            )
        )
        eventTracker.track(AnalyticsEvent.PremiumSubscribedOrigin(origin))
        eventTracker.track(AnalyticsEvent.PremiumSubscribedType(period))

        // Uses 0.0 when no offer was selected.
        Singular.revenue(currency, price ?: 0.0, purchase)
    }

    /**
     * Maps each billing period to its analytics offer type, used for both tap and subscription
     * events.
     */
    private fun BillingPeriod.toTrackingPeriod() = when (this) {
        BillingPeriod.QUARTER -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Quarterly
        BillingPeriod.YEAR -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Yearly
        BillingPeriod.MONTH -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Monthly
    }
}
