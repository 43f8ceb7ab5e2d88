/*
 * Drives a premium purchase screen. It holds the chosen offer and the LiveData fields the screen
 * observes, and turns billing results into preference updates, backend verification and analytics.
 * A billing flow delivers its results through purchaseCallback. For each purchase, that callback
 * marks the user premium, verifies the purchase with the backend in a coroutine, and reports the
 * purchase and its revenue. Reporting reads selectedOffer, so the screen must set it before the
 * purchase completes, or nothing is tracked.
 */
package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import app.ext.postedLiveData
import errors.ErrorLogger
import app.presence.CountItem
import app.prefs.ConnectivityChecker
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import billing.trial.ProductDetailsModel
import billing.trial.ProductDetailsSource
import billing.trial.ProductHolder
import billing.trial.ProductResponseSuccess
import billing.trial.joinIds
import billing.trial.subscriptionOfferDetails
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import com.singular.sdk.Singular
import com.selvevan.core.remoteconfig.model.ProductIds
import kotlinx.coroutines.launch

class PremiumViewModel constructor(
        val sourceId: String?,
        private val specialOfferHelper: SpecialOfferManager, // Special Offers
        private val origin: AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin, // Origination
        private val eventTracker: EventTracker,
        private val remoteConfig: AppRemoteConfig,
        private val premiumRepository: PremiumApi,
        private val prefs: UserPreferences,
        private val productIdsProvider: ProductHolder
) : BaseViewModel() {
    /**
     * Read once at construction; reportPurchase uses its productId to build the offer token.
     */
    private val productIds: ProductIds = productIdsProvider.getProductIds()
    /**
     * Set by the screen when the user picks an offer; reportPurchase returns early, with no event
     * or revenue, if this is null or is neither of the two product types it handles.
     */
    var selectedOffer: ProductDetailsSource? = null

    val loadingLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String?>()
    val purchaseStateLiveData = MutableLiveData<String?>()

    val offerLiveData = MutableLiveData<String>()
    val timerLiveData = MutableLiveData<String>()
    val pricesLiveData = MutableLiveData<Int>()

    val validationLiveData = MutableLiveData<String>()
    val purchaseSuccessLiveData = MutableLiveData<String>()
    val purchaseSuccessLiveDataEvent = MutableLiveData<Boolean>()

    val premiumVerified = postedLiveData(false)

    /**
     * Both are computed once when the view model is created, so these values stay fixed while the
     * screen is open.
     */
    val specialOffer = specialOfferHelper.offerFor()
    val offerTheme = specialOfferHelper.currentSeason()

    val purchaseCallback: (List<Purchase>, Boolean, BillingResult?) ->
    Unit =
        { purchases: List<Purchase>, success: Boolean, _: BillingResult? ->
            if (success) {
                // Every successful purchase is both verified and reported; an empty list skips
                // both and sets hasGoogleSubscription to false below.
                purchases.onEach { purchase ->
                    prefs.premium = true
                    verifyPurchase(purchase)
                    reportPurchase(purchase)
                }
                prefs.hasGoogleSubscription = purchases.isNotEmpty()
            } else {
                eventTracker.track(
                    AnalyticsEvent.PremiumSpecialOfferErrorMessage(
                        AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Payment
                    )
                )
                // A failed payment only tracks the Payment error and hides loading; preferences
                // are left as they were.
                hideLoading()
            }
        }

    private fun verifyPurchase(purchase: Purchase) {
        // When offline, no request is made and only showOffline runs, so premiumVerified is left
        // unchanged.
        if (ConnectivityChecker.isOnline(LavendrApplication.instance)) {
            viewModelScope.launch {
                showLoading()
                // The backend receives the purchase's first product id together with its package
                // name and token.
                val sendPremiumEntity = SendPremiumSendEntity(
                    packageName = purchase.packageName,
                    sku = purchase.products.first(),
                    purchaseToken = purchase.purchaseToken,
                )
                try {
                    val premiumObject = premiumRepository.sendPremium(sendPremiumEntity).body()
                    // Only a non-null, active response sets premiumVerified; returning here skips
                    // hideLoading, so loading stays shown after success.
                    if (premiumObject != null && premiumObject.isActive()) {
                        premiumVerified.value = true
                        return@launch
                    }
                } catch (e: Exception) {
                    // Reported as a validation error below
                }
                // Reached on a null body, an inactive result or any exception, and each of these
                // is tracked as a Validation error.
                hideLoading()
                eventTracker.track(
                    AnalyticsEvent.PremiumSpecialOfferErrorMessage(
                        AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Validation
                    )
                )
            }
        } else {
            showOffline()
        }
    }

    private fun reportPurchase(purchase: Purchase) {
        // This when is an expression, so every CountItem value must be mapped here for it to
        // compile.
        val specialOffer = when (this.specialOffer.theme) {
            CountItem.CHRISTMAS ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.Christmas
            CountItem.NEW_YEAR ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.NewYear
            CountItem.VALENTINE ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.Valentine
            CountItem.EASTER ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.Easter
            CountItem.DEFAULT ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.Default
            CountItem.PRIDE ->
                AnalyticsEvent.PremiumSpecialOfferSubscribed.SpecialOfferType.Pride
        }
        // Only ProductResponseSuccess and ProductDetailsModel provide subscription offer details;
        // any other source ends reporting silently.
        val offer =
            (this.selectedOffer ?: return).let { selectedOffer ->
                when (selectedOffer) {
                    is ProductResponseSuccess -> selectedOffer.subscriptionOfferDetails()
                    is ProductDetailsModel -> selectedOffer.subscriptionOfferDetails()
                    else -> return
                }
            }

        // Takes the first pricing phase that is not free, so a free trial phase is skipped; for
        // example, 4_990_000 micros becomes 4.99. If every phase is free, requireNotNull runs the
        // logging block and then throws.
        val cost = offer
            ?.let { details ->
                requireNotNull(
                    details.pricingPhases.pricingPhaseList.find { pricingPhase ->
                        pricingPhase.priceAmountMicros != 0L
                    },
                ) {
                    ErrorLogger.log(
                        "This cannot happen, offer has to have at least one non-free " +
                            "pricing phase",
                    )
                }
            }
            ?.priceAmountMicros?.div(1_000_000.0)

        // Uses the same phase search as the cost; a null offer gives an empty currency code.
        val currency = offer
            ?.let { details ->
                requireNotNull(
                    details.pricingPhases.pricingPhaseList.find { pricingPhase ->
                        pricingPhase.priceAmountMicros != 0L
                    },
                ) {
                    ErrorLogger.log(
                        "This cannot happen, offer has to have at least one non-free " + "pricing phase",
                    )
                }
            }
            ?.priceCurrencyCode ?: ""

        val costString = cost?.toString() ?: ""
        // A missing offer or missing tags give an empty tag list.
        val offerToken = joinIds(productIds.productId, offer?.offerTags.orEmpty())

        eventTracker.track(
            AnalyticsEvent.PremiumSpecialOfferSubscribed(
                specialOffer,
                costString,
                currency,
                offerToken,
                origin
            )
        )

        // Revenue is still sent when no price was found, using 0.0.
        Singular.revenue(
            currency,
            cost ?: 0.0,
            purchase
        )
    }

    /**
     * postValue lets this be called from a thread other than the main one.
     */
    fun handlePurchaseResult(isSuccess: Boolean) {
        if (isSuccess) {
            purchaseSuccessLiveDataEvent.postValue(true)
        } else {
            hideLoading()
        }
    }
}
