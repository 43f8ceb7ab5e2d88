/*
 * Shows a discounted subscription offer and lets the user buy it. onCreate exits early for premium
 * users; otherwise it connects billing, binds the title and background, and logs a view event.
 * onViewReady observes the view model: a true purchaseSuccessLiveDataEvent starts startPurchase,
 * which fetches product details in loadOffers, stores the result in viewModel.selectedOffer, and
 * has bindOffer push formatted prices into the view model's LiveData fields. launchBillingFlow
 * reads that same selectedOffer, so a purchase can only start after an offer has loaded. A true
 * premiumVerified closes the screen with RESULT_OK.
 */
package com.mirelix.lavendr.ui.premium.discount

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.choice.state.createRippleBackground
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import billing.trial.BillingManager
import billing.trial.ProductDetailsModel
import billing.trial.ProductDetailsSource
import billing.trial.ProductResponseSuccess
import billing.trial.subscriptionOfferDetails
import com.android.billingclient.api.BillingFlowParams
import com.mirelix.lavendr.R
import app.databinding.OfferBindingBase
import errors.ErrorLogger
import app.ext.EmptyPurchasesListener
import app.ext.PurchaseUpdateHandler
import app.ext.buildBillingFlowParams
import app.ext.computeDiscountPercent
import app.ext.formatPrice
import app.ext.hasMultiplePricingPhases
import app.ext.newBillingClient
import app.ext.observeWith
import logging.RemoteLogger
import app.presence.CountItem
import app.presence.CycleLength
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.UserPreferences
import app.premium.OfferEventHandler
import app.premium.PremiumViewModel
import app.remoteconfig.AppRemoteConfig
import app.prefs.Hasher
import ui.premium.trial.drawableRes
import ui.premium.trial.titleRes

class SpecialOfferPremiumActivity : ToolbarActivity(R.layout.activity_special_offer_premium,
    ActivityTitleRes.close_inverse), OfferEventHandler {

    companion object {
        /**
         * Builds an intent with no custom product id, so the view model gets a null id and
         * startPurchase falls back to the remote-config SKU.
         */
        fun createIntent(context: Context, openedFrom: OpenedFrom): Intent {
            return createIntentWithProduct(context, null, openedFrom)
        }

        fun createIntentWithProduct(context: Context, customSku: String?, openedFrom: OpenedFrom): Intent {
            return Intent(context,
                SpecialOfferPremiumActivity::class.java).apply {
                // The extra is written only when a SKU is given, so getStringExtra later returns
                // null for the default offer.
                customSku?.let { putExtra("extra_custom_product_id", customSku) }
                putExtra("extra_opened_from", openedFrom)
                // With SINGLE_TOP plus CLEAR_TOP, an existing instance in the task is brought
                // forward and the activities above it are cleared, instead of a second copy being
                // stacked.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    /**
     * Initialization
     */
    private val offerViewModel: PremiumViewModel by viewModel { parametersOf(intent.getStringExtra("extra_custom_product_id"), getAnalyticsSourceFromOpenOrigin()) }
    /**
     * Supplies isPremium for the early exit in onCreate and userId for the hashed account id in
     * launchBillingFlow.
     */
    private val userManager: UserPreferences by inject()
    private val toaster: RemoteLogger by inject()
    private val analytics: EventTracker by inject()
    /**
     * Remote config decides which SKU startPurchase uses (isDiscountIntroductory, specialOfferSku)
     * and which SKU loadOffers falls back to.
     */
    private val subscriptionManager: AppRemoteConfig by inject()
    /**
     * Resolved lazily, on first use in connectBilling. The purchases listener is picked once, at
     * that moment: if viewModel.purchaseCallback is still null then, EmptyPurchasesListener stays
     * in place for the life of this client.
     */
    private val billingManager: BillingManager by inject {
        parametersOf(lifecycle, newBillingClient(this) {
            when (val callback = viewModel.purchaseCallback) {
                null -> setListener(EmptyPurchasesListener)
                else -> setListener(PurchaseUpdateHandler(callback))
            }
            // The billing client is built with pending purchases enabled, so purchases that
            // complete later are still reported to the listener.
            enablePendingPurchases()
        }, { success: Boolean -> viewModel.handlePurchaseResult(success) })
    }

    /**
     * Billing part
     */
    private fun connectBilling() {
        billingManager.startConnection()
    }

    /**
     * Shows the loader before the asynchronous fetch; it is hidden again by bindOffer or by the
     * failure branch of loadOffers.
     */
    private fun startPurchase() {
        viewModel.showLoading()

        // An explicit sourceId always wins. Without one, the remote-config SKU is used only when
        // the discount is not introductory; otherwise null is passed to fetchProductDetails.
        val id = viewModel.sourceId
            ?: if (!subscriptionManager.isDiscountIntroductory) subscriptionManager.specialOfferSku else null
        loadOffers(id)
    }

    /**
     * Fetches details for the SKU. On success the offer is stored in the view model and bound; on
     * failure only the loader is hidden and no offer is stored.
     */
    private fun loadOffers(sku: String?) {
        billingManager.fetchProductDetails(sku) { offer, success ->
            if (success && offer is ProductDetailsSource) {
                // A ProductDetailsModel with no subscription offer details cannot be priced or
                // bought, so the fetch is repeated with the remote-config special-offer SKU.
                if(offer is ProductDetailsModel && offer.subscriptionOfferDetails() == null) {
                    // Fall back to the default special offer
                    loadOffers(subscriptionManager.specialOfferSku)
                }
                else {
                    viewModel.selectedOffer = offer
                    bindOffer(offer)
                }
            }
            else {
                // Covers both a failed fetch and a result that is not a ProductDetailsSource.
                viewModel.hideLoading()
            }
        }
    }

    /**
     * Application part
     */

    enum class OpenedFrom {
        /**
         * Passed as a serializable intent extra and mapped one-to-one onto an analytics origin in
         * getAnalyticsSourceFromOpenOrigin.
         */
        FEED, PROFILE, ON_APP_OPEN, DEEP_LINK
    }

    /**
     * The PRIDE theme gets a ripple drawable built in code; every other theme uses its drawable
     * resource.
     */
    private fun applyBackground() {
        (binding as OfferBindingBase).root.background = when(viewModel.offerTheme) {
            CountItem.PRIDE -> createRippleBackground(this)
            else -> ContextCompat.getDrawable(this, viewModel.offerTheme.drawableRes())
        }
    }

    /**
     * Turns a cycle into display text. Null and OTHER give an empty label. Other month-based
     * cycles fill period_month with the month count when it is above 1, so 3 months passes "3" and
     * 1 month passes an empty string.
     */
    private fun getPeriodLabel(cycleLength: CycleLength?) = when (cycleLength) {
        null -> ""
        CycleLength.OTHER -> ""
        CycleLength.YEARLY -> getString(R.string.period_year)
        CycleLength.WEEKLY -> getString(R.string.period_week)
        else -> getString(R.string.period_month, if (cycleLength.months > 1) cycleLength.months.toString() else "")
    }

    /**
     * Writes the six values, in argument order, into six view-model LiveData fields that the
     * layout reads. The field names do not match the arguments, so keep the positions in step with
     * the binding.
     */
    private fun bindOfferDetails(appSettings: String, mainPrice: String?, periodLabel: String?, additionalInfo: String, discountPercentage: Int, validation: String) {
        viewModel.loadingLiveData.value = appSettings
        viewModel.errorLiveData.value = mainPrice
        viewModel.purchaseStateLiveData.value = periodLabel
        viewModel.offerLiveData.value = additionalInfo
        viewModel.pricesLiveData.value = discountPercentage
        viewModel.validationLiveData.value = validation
    }

    /**
     * Only ProductResponseSuccess and ProductDetailsModel are bound. Any other source type falls
     * through to hideLoading without setting any text.
     */
    private fun bindOffer(offer: ProductDetailsSource?) {
        when (offer) {
            is ProductResponseSuccess -> {
                val offerDetails = offer.planSpecialOffer
                val baseOffer = offer.planOriginal
                val mainPrice = offerDetails.formatPrice(true)
                val basePrice = baseOffer.formatPrice(true)
                // Derives the billing cycle from the first non-free pricing phase, so a free trial
                // phase does not set the period label.
                val cycleLength = try {
                    val pricingPhase =
                        offerDetails.pricingPhases.pricingPhaseList.firstOrNull {
                            it.priceAmountMicros != 0L
                        }
                            ?: run {
                                ErrorLogger.log("This cannot happen, offer has to have at least one non-free pricing phase")
                                // This IllegalArgumentException is not a NumberFormatException, so
                                // the catch below does not handle it; it propagates out of
                                // bindOffer.
                                throw IllegalArgumentException(Unit.toString())
                            }
                    // For "P3M" the digit strip gives 3, and removing "P3" leaves "M", giving
                    // QUARTERLY. For "P1Y" the result is YEARLY. For "P12M" the count 12 maps to
                    // OTHER. A period with no digits fails toInt and becomes OTHER.
                    val period = pricingPhase.billingPeriod.replace(Regex("[^0-9]"), "")
                        .toInt() // Number of period units
                    when (pricingPhase.billingPeriod.replace(Regex("P*[0-9]"), "")) {
                        "W" -> CycleLength.WEEKLY
                        "M" -> when (period) {
                            1 -> CycleLength.MONTHLY
                            3 -> CycleLength.QUARTERLY
                            6 -> CycleLength.HALF_YEARLY
                            else -> CycleLength.OTHER
                        }
                        "Y" -> CycleLength.YEARLY
                        else -> CycleLength.OTHER
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    CycleLength.OTHER
                }
                // The discount is measured against the original plan, and the same value feeds
                // both the badge and the validation text.
                val discountPercentage = offerDetails.computeDiscountPercent(baseOffer)

                bindPlainOffer(mainPrice, basePrice, cycleLength, discountPercentage)
            }
            is ProductDetailsModel -> {
                val offerDetails = offer.subscriptionOfferDetails()
                // Intro pricing, meaning more than one phase, takes a separate layout path: the
                // label text shows the later base price, and the headline shows the current offer
                // price.
                if(offerDetails != null && offerDetails.hasMultiplePricingPhases()) {
                    val loading = getString(R.string.premium_active_intro_pricing_loading)
                    val basePrice = offer.planMonth.formatPrice(true)

                    val currentOffer = offerDetails.formatPrice(true)

                    // The period label describes the base offer that follows the intro pricing
                    val cycleLength = try {
                        val pricingPhase =
                            offer.planMonth.pricingPhases.pricingPhaseList.firstOrNull {
                                it.priceAmountMicros != 0L
                            }
                                ?: run {
                                    ErrorLogger.log("This cannot happen, offer has to have at least one non-free pricing phase")
                                    throw IllegalArgumentException(Unit.toString())
                                }
                        val period = pricingPhase.billingPeriod.replace(Regex("[^0-9]"), "")
                            .toInt() // Number of period units
                        when (pricingPhase.billingPeriod.replace(Regex("P*[0-9]"), "")) {
                            "W" -> CycleLength.WEEKLY
                            "M" -> when (period) {
                                1 -> CycleLength.MONTHLY
                                3 -> CycleLength.QUARTERLY
                                6 -> CycleLength.HALF_YEARLY
                                else -> CycleLength.OTHER
                            }
                            "Y" -> CycleLength.YEARLY
                            else -> CycleLength.OTHER
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        CycleLength.OTHER
                    }
                    // The label comes from planMonth's cycle, not from the intro offer's own
                    // phases.
                    val periodLabel = cycleLength.let { getPeriodLabel(it) }

                    val discountPercentage =
                        offerDetails.computeDiscountPercent(offer.planMonth)
                    val offerRes = R.string.offer_intro_offer_format

                    val validation = getString(R.string.offer_special_validation, discountPercentage)


                    // The period slot gets null here because the period already appears inside the
                    // formatted base-price text.
                    bindOfferDetails(loading, currentOffer, null, getString(offerRes, basePrice, periodLabel), discountPercentage, validation)
                }
                else {
                    val offerDetails = offer.subscriptionOfferDetails()
                    // mainPrice is null when the product has no offer details. cycleLength is then
                    // null as well, which gives an empty label, and the discount defaults to 0.
                    val mainPrice = offerDetails?.formatPrice(true)
                    val basePrice = offer.planMonth.formatPrice(true)
                    val cycleLength = offer.subscriptionOfferDetails()?.let {
                        try {
                            val pricingPhase =
                                it.pricingPhases.pricingPhaseList.firstOrNull {
                                    it.priceAmountMicros != 0L
                                }
                                    ?: run {
                                        ErrorLogger.log("This cannot happen, offer has to have at least one non-free pricing phase")
                                        throw IllegalArgumentException(Unit.toString())
                                    }
                            val period = pricingPhase.billingPeriod.replace(Regex("[^0-9]"), "")
                                .toInt() // Number of period units
                            when (pricingPhase.billingPeriod.replace(Regex("P*[0-9]"), "")) {
                                "W" -> CycleLength.WEEKLY
                                "M" -> when (period) {
                                    1 -> CycleLength.MONTHLY
                                    3 -> CycleLength.QUARTERLY
                                    6 -> CycleLength.HALF_YEARLY
                                    else -> CycleLength.OTHER
                                }
                                "Y" -> CycleLength.YEARLY
                                else -> CycleLength.OTHER
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            CycleLength.OTHER
                        }
                    }
                    val discountPercentage = offer.subscriptionOfferDetails()?.computeDiscountPercent(
                        offer.planMonth
                    ) ?: 0

                    bindPlainOffer(mainPrice, basePrice, cycleLength, discountPercentage)
                }
            }
        }

        // Runs after either branch, including when an exception was caught and the parser fell
        // back to OTHER.
        viewModel.hideLoading()
    }

    /**
     * Binds offer which does not contain intro pricing phase
     */
    private fun bindPlainOffer(mainPrice: String?, basePrice: String, cycleLength: CycleLength?, discountPercentage: Int) {
        val loading = getString(R.string.premium_active_loading)
        val periodLabel = cycleLength.let { getPeriodLabel(it) }
        val offerRes = R.string.offer_offer_format
        val validation = getString(R.string.offer_special_validation, discountPercentage)
        bindOfferDetails(loading, mainPrice, periodLabel, getString(offerRes, basePrice, periodLabel), discountPercentage, validation)
    }

    /**
     * The title string is chosen by the special offer's theme and written into
     * purchaseSuccessLiveData for the layout.
     */
    private fun bindProductName() {
        viewModel.purchaseSuccessLiveData.value = getString(viewModel.specialOffer.theme.titleRes())
    }

    private fun trackViewed() {
        analytics.track(AnalyticsEvent.PremiumScreenSpecialOffer(getAnalyticsSourceFromOpenOrigin()))
    }

    /**
     * Serves the base class's viewModel from the Koin-scoped instance. That instance is built with
     * the custom product id and the analytics origin taken from the intent.
     */
    override val viewModel: PremiumViewModel get() = offerViewModel

    /**
     * Builds the purchase parameters from the offer that loadOffers stored. If no offer has loaded
     * yet, only the tap is tracked and nothing else happens.
     */
    override fun launchBillingFlow() {
        analytics.track(AnalyticsEvent.PremiumSpecialOfferButtonTap)

        val offer = viewModel.selectedOffer
        offer?.let {
            // Each offer type uses its own product details and offer token. A ProductDetailsModel
            // without an offer token yields null, which leads to the error log below.
            val params = when(offer) {
                is ProductResponseSuccess -> offer.customProductDetails.buildBillingFlowParams(offer.planSpecialOffer.offerToken)
                is ProductDetailsModel -> offer.subscriptionOfferDetails()?.offerToken?.let { offerToken ->  offer.productDetails.buildBillingFlowParams(offerToken)}
                else -> null
            }
            params?.let {
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(params)
                    .setObfuscatedAccountId(Hasher.sha256Hex(userManager.userId.toString()))
                    .build()

                val responseCode = billingManager.launchBillingFlow2(this, billingFlowParams)

                // Any non-null response code ends the method. A null code falls through to the
                // same error log as missing params.
                if (responseCode != null) {
                    return
                }
            }
            toaster.logError("Couldn't create billing params")
        }
    }

    /**
     * Requires the extra that createIntentWithProduct always writes; if it is missing, the cast of
     * null to the non-null OpenedFrom type throws. The view model's parameters also call this.
     */
    fun getAnalyticsSourceFromOpenOrigin(): AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin {
        return when(intent.getSerializableExtra("extra_opened_from") as OpenedFrom) {
            OpenedFrom.FEED -> AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin.Feed
            OpenedFrom.PROFILE -> AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin.Profile
            OpenedFrom.ON_APP_OPEN -> AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin.OnAppOpen
            OpenedFrom.DEEP_LINK -> AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin.DeepLink
        }

    }

    override fun onViewReady() {
        observeWith(viewModel.premiumVerified) {
            if(it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // A true event starts the offer fetch. A false one only clears the loader.
        observeWith(viewModel.purchaseSuccessLiveDataEvent) {
            if(it) {
                startPurchase()
            }
            else {
                viewModel.hideLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Premium users see a toast and the screen closes before billing connects or anything is
        // tracked.
        if(userManager.isPremium) {
            showToastRes(R.string.special_offer_error_already_premium)
            finish()
            return
        }

        // Lets the layout extend under the status bar while keeping the layout stable when system
        // bars change.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setToolbarTitle("")

        // Connecting here is what first resolves billingManager, and with it the purchases
        // listener.
        connectBilling()
        bindProductName()

        applyBackground()

        trackViewed()
    }

    /**
     * A retry closes the screen rather than reloading the offer.
     */
    override fun retry() {
        finish()
    }
}
