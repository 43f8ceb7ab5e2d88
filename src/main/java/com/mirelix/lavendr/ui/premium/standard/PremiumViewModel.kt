/*
 * Drives the premium paywall by exposing a PremiumViewState flow whose pager pages, start page and
 * default period come from remote config and the screen's origin. Billing product data enters
 * through onProductDetails, which stores the details and turns the three plans into ProductView
 * rows. selectPeriod and expandProducts then edit that state. A completed Purchase goes to
 * onPurchase, which reports analytics and revenue from the stored details and offerDetails, then
 * validates the token with the server and moves the screen to Finish or Error. If product details
 * and offerDetails are not set before a purchase, the reported product and price are missing.
 */
package com.mirelix.lavendr.ui.premium.standard

import androidx.lifecycle.viewModelScope
import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent.PremiumErrorMessage
import app.analytics.events.AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason
import app.analytics.events.AnalyticsEvent.PremiumOfferTap
import app.analytics.events.AnalyticsEvent.PremiumOfferTap.PremiumOfferType
import app.analytics.events.AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin
import app.analytics.events.AnalyticsEvent.PremiumSubscribed
import app.analytics.events.AnalyticsEvent.PremiumSubscribedOrigin
import app.analytics.events.AnalyticsEvent.PremiumSubscribedType
import app.analytics.events.EventTracker
import app.ext.computeDiscountPercent
import app.ext.formatPrice
import logging.RemoteLogger
import app.prefs.PricingState
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import app.ui.premium.PremiumScreenState
import app.ui.premium.PremiumViewState
import app.ui.premium.ProductView
import app.ui.premium.ScreenEvent
import billing.trial.ProductDetailsModel
import billing.trial.joinIds
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity.OpenedFrom
import com.singular.sdk.Singular
import errors.ErrorLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PremiumViewModel(
    private val openedFrom: OpenedFrom,
    private val origin: PremiumScreenOrigin,
    private val eventTracker: EventTracker,
    private val premiumRepository: PremiumApi,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger,
    private val premiumProvider: PricingState
) : BaseViewModel() {

    /**
     * The initial selection is the remote-config period key, falling back to QUARTER when that key
     * is null or unknown.
     */
    private val mutableState = MutableStateFlow(
        PremiumViewState(
            initialPageIndex = pageIndexForOrigin(),
            pagerItems = buildPagerItems(),
            selectedProduct = BillingPeriod.fromValue(remoteConfig.premiumDefaultPeriodSelection)
        )
    )

    /**
     * Holds the latest value passed to onProductDetails; reportPurchase reads its product id for
     * the purchase event.
     */
    private var productDetails: ProductDetailsModel? = null
    /**
     * reportPurchase takes the price and currency from this offer's first non-free pricing phase,
     * and the tags from its offerTags.
     */
    var offerDetails: ProductDetails.SubscriptionOfferDetails? = null

    val state: StateFlow<PremiumViewState> = mutableState.asStateFlow()
    val productDetailsModel: ProductDetailsModel? get() = productDetails

    /**
     * The ten fixed pages occupy indices 0 to 9; optional pages are appended after them, so their
     * indices depend on which flags are on.
     */
    private fun buildPagerItems(): MutableList<ScreenEvent> = mutableListOf(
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
    ).apply {
        // When enabled, the ads page always lands at index 10.
        if (remoteConfig.isAdsEnabled) add(ScreenEvent(R.drawable.r3, R.string.vb, R.string.kb))
        // This page lands at index 11 when the ads page exists, otherwise at 10.
        if (remoteConfig.isTalroVanEnabled) add(ScreenEvent(R.drawable.u3, R.string.yb, R.string.nb))
    }

    // Pager page that presents the feature the screen was opened for
    private fun pageIndexForOrigin(): Int = when (openedFrom) {
        // Indices point into the list from buildPagerItems; for example, SWIPE_LIKES opens on the
        // fourth fixed page.
        OpenedFrom.SWIPE_LIKES, OpenedFrom.OUT_OF_SWIPES -> 3
        OpenedFrom.HISTORY -> 1
        OpenedFrom.ADS -> 10
        // This follows the isTalroVanEnabled page, which shifts from 10 to 11 when the ads page is
        // also present.
        OpenedFrom.HOT_SHOTS ->
            if (remoteConfig.isAdsEnabled) 11 else 10
        OpenedFrom.AFTER_MATCH_PHOTOS -> 4
        OpenedFrom.PRIVATE_MODE -> 2
        OpenedFrom.TRAVEL -> 5
        OpenedFrom.CHAT_STICKERS -> 6
        OpenedFrom.WEIGHT_HEIGHT, OpenedFrom.PREMIUM_DIALOG -> 7
        OpenedFrom.POWER_MESSAGE -> 8
        OpenedFrom.REWIND -> 9
        else -> 0
    }

    /**
     * Keys that match no BillingPeriod are dropped, so an unrecognised remote-config entry hides
     * nothing.
     */
    private fun hiddenPeriods(): List<BillingPeriod> =
        remoteConfig.premiumProductsHidden.mapNotNull { BillingPeriod.findByValue(it) }

    private fun toOfferType(period: BillingPeriod): PremiumOfferType = when (period) {
        BillingPeriod.QUARTER -> PremiumOfferType.Quarterly
        BillingPeriod.YEAR -> PremiumOfferType.Yearly
        BillingPeriod.MONTH -> PremiumOfferType.Monthly
    }

    /**
     * The selected period also sets the offer type that reportPurchase sends later.
     */
    fun selectPeriod(type: BillingPeriod) {
        mutableState.update { current -> current.copy(selectedProduct = type) }
        eventTracker.track(PremiumOfferTap(toOfferType(type), null))
    }

    fun expandProducts() {
        mutableState.update { current -> current.copy(expanded = true) }
    }

    /**
     * Only the screen state changes; products, selection and the expanded flag are kept.
     */
    override fun showError() {
        mutableState.update { current -> current.copy(screenState = PremiumScreenState.Error) }
    }

    private fun reportPurchase(purchase: Purchase) {
        // Skips zero-priced phases such as a free trial and converts micros to units, so 4_990_000
        // micros becomes 4.99; without offerDetails the amount stays null.
        val priceAmount = offerDetails?.let { offer ->
            val pricingPhase = requireNotNull(
                offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros != 0L }
            ) {
                ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
            }
            pricingPhase.priceAmountMicros / 1_000_000.0
        }
        // Uses the same phase lookup as above; without offerDetails the code ends up empty.
        val currencyCode = offerDetails?.let { offer ->
            val pricingPhase = requireNotNull(
                offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros != 0L }
            ) {
                ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
            }
            pricingPhase.priceCurrencyCode
        }.orEmpty()
        val offerType = toOfferType(mutableState.value.selectedProduct)
        val productId = productDetails?.productDetails?.productId
        // This is null until product details have arrived; otherwise joinIds combines the product
        // id with the offer tags.
        val offer = productId?.let { joinIds(it, offerDetails?.offerTags.orEmpty()) }
        eventTracker.track(
            PremiumSubscribed(
                offerType,
                priceAmount?.toString().orEmpty(),
                currencyCode,
                offer,
                null,
                origin
            )
        )
        eventTracker.track(PremiumSubscribedOrigin(origin))
        eventTracker.track(PremiumSubscribedType(offerType))
        // A missing price is reported to Singular as 0.0 revenue.
        Singular.revenue(currencyCode, priceAmount ?: 0.0, purchase)
        // Each purchase records the offer id alongside the current dynamic pricing config and the
        // PricingState values.
        val message =
            "[purchase] product: $offer, dynamic: ${remoteConfig.dynamicPricingConfig.value()}, prediction: ${premiumProvider.getSegment()}, abTest: ${premiumProvider.getAbTestValue()}, check: ${premiumProvider.dynamicPricingChecked}, sent: ${premiumProvider.pricingMetadataSent}"
        remoteLogger.logError(message)
    }

    fun onPurchase(purchase: Purchase) {
        // Analytics and revenue are sent before server validation, so they are recorded even when
        // validation later fails.
        reportPurchase(purchase)
        viewModelScope.launch {
            mutableState.update { current -> current.copy(screenState = PremiumScreenState.Loading) }
            // Server validation uses only the first product id of the purchase.
            val body = SendPremiumSendEntity(
                purchase.packageName,
                purchase.products.first(),
                purchase.purchaseToken
            )
            // Any exception, a null body, or a response that is not active counts as failure.
            val success = try {
                premiumRepository.sendPremium(body).body()?.isActive() == true
            } catch (e: Exception) {
                false
            }
            if (success) {
                mutableState.update { current -> current.copy(screenState = PremiumScreenState.Finish) }
            } else {
                mutableState.update { current -> current.copy(screenState = PremiumScreenState.Error) }
                // A validation failure is the only path here that logs a PremiumErrorMessage.
                eventTracker.track(PremiumErrorMessage(PremiumErrorReason.Validation, null))
            }
        }
    }

    fun onProductDetails(productResponse: ProductDetailsModel) {
        // The details are stored first so that a later purchase report can read the product id.
        productDetails = productResponse
        val monthlyOffer = productResponse.planMonth
        // Rows always come in year, quarter, month order.
        val products = listOf(BillingPeriod.YEAR, BillingPeriod.QUARTER, BillingPeriod.MONTH).map { period ->
            val subscription = when (period) {
                BillingPeriod.QUARTER -> productResponse.planQuarter
                BillingPeriod.YEAR -> productResponse.planYear
                BillingPeriod.MONTH -> productResponse.planMonth
            }
            val priceText = subscription.formatPrice(monthly = false)
            val priceForMonth = subscription.formatPrice(monthly = true)
            // The quarterly row is always flagged popular, and only the yearly row gets a
            // discount, measured against the monthly plan; other rows get 0.
            val isPopular = period == BillingPeriod.QUARTER
            val discount = if (period == BillingPeriod.YEAR) {
                subscription.computeDiscountPercent(monthlyOffer)
            } else {
                0
            }
            // Hidden rows are still built; they carry the flag in ProductView instead of being
            // removed.
            val isHidden = period in hiddenPeriods()
            ProductView(period, priceText, priceForMonth, isHidden, isPopular, discount)
        }
        mutableState.update { current -> current.copy(products = products) }
    }
}
