/*
 * Shows a free-trial subscription offer on a Compose screen and drives the Play Billing purchase
 * for it. onCreate turns away premium users, stores the product id and plan tag in the view model,
 * and opens the billing connection. When the connection is ready, observeViewModelState checks
 * purchase history, loads product details and passes the matching plan to the view model. A
 * subscribe tap launches the billing flow, and results come back through purchaseListener. When
 * the screen calls onFinish, a reminder worker is queued and a trial expiration time is stored,
 * both taken from the plan's free pricing phase.
 */
package com.mirelix.lavendr.ui.premium.trial

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import billing.trial.BillingManager
import billing.trial.joinIds
import billing.trial.toSinglePlan
import app.ext.EmptyPurchasesListener
import app.ext.PurchaseUpdateHandler
import app.ext.buildBillingFlowParams
import app.ext.newBillingClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.mirelix.lavendr.R
import com.mirelix.lavendr.worker.NotifyTrialExpirationWorker
import com.singular.sdk.Singular
import app.remoteconfig.AppRemoteConfig
import app.prefs.Hasher
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.UserPreferences
import errors.ErrorLogger
import ui.premium.trial.SpecialOfferTrialScreen
import ui.premium.trial.SpecialOfferTrialViewModel
import app.presence.CycleLength
import app.theme2.SurgeComposeTheme
import app.ui.showToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * This activity presents a free trial offer to the user and starts the subscription flow for it.
 */
class SpecialOfferTrialActivity : AppCompatActivity() {
    companion object {

        /**
         * Both extras may be null; readIntentExtras then falls back to the remote config values.
         */
        fun createIntent(context: Context, productId: String? = null, planTag: String? = null): Intent {
            return Intent(context, SpecialOfferTrialActivity::class.java).apply {
                putExtra("extra_plan_tag", planTag)
                putExtra("extra_product_id", productId)
            }
        }
    }


    private val viewModel: SpecialOfferTrialViewModel by viewModel()
    private val userPreferences: UserPreferences by inject()
    private val appConfig: AppRemoteConfig by inject()
    private val eventTracker: EventTracker by inject()
    /**
     * Koin resolves this lazily with three parameters: the lifecycle, a configured BillingClient
     * and a readiness callback. The block first runs on first access in onCreate, after
     * purchaseListener has been initialized, so the builder sees the listener.
     */
    private val billingClient: BillingManager by inject {
        parametersOf(
            lifecycle,
            newBillingClient(this) {
                // The listener is captured when the client is built; a null listener falls back to
                // EmptyPurchasesListener.
                val listener: ((List<Purchase>, Boolean, BillingResult?) -> Unit)? = purchaseListener
                if (listener == null) {
                    setListener(EmptyPurchasesListener)
                } else {
                    setListener(PurchaseUpdateHandler(listener))
                }
                // Play Billing requires pending purchases to be enabled on the builder.
                enablePendingPurchases()
            },
            { isReady: Boolean ->
                if (isReady) {
                    // A ready connection starts loading the offer; a failed connection only shows
                    // the error state.
                    observeViewModelState()
                } else {
                    viewModel.showError()
                }
            }
        )
    }
    /**
     * On success, each purchase is logged, handed to the view model and tracked. An empty
     * successful list sets hasGoogleSubscription to false. On failure, a payment error event is
     * sent and the error state is shown; the BillingResult argument is not read.
     */
    private val purchaseListener: (
        purchases: List<Purchase>,
        ack: Boolean,
        billingError: BillingResult?
    ) -> Unit = { purchases, ackSuccess, _ ->
        if (ackSuccess) {
            purchases.forEach { purchase ->
                Logger.v(purchase.originalJson)
                viewModel.startPurchase(purchase)
                trackPurchase(purchase)
            }
            userPreferences.hasGoogleSubscription = purchases.isNotEmpty()
        } else {
            eventTracker.track(
                AnalyticsEvent.FreeTrialPremiumErrorMessage(AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Payment)
            )

            viewModel.showError()
        }
    }

    /**
     * Returns false only when the history query fails, after showing the error. A product already
     * in history shows a toast and sends an event but still returns true, so loading continues.
     * For example, records with products [a, b] and [c] flatten to [a, b, c] before the membership
     * check.
     */
    private suspend fun queryPurchaseHistory(): Boolean {
        val billingResult = billingClient.queryPurchaseHistory()
        if (billingResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            viewModel.showError(billingResult.billingResult.debugMessage)
            return false
        }
        val historyRecords: List<PurchaseHistoryRecord>? = billingResult.purchaseHistoryRecordList
        val purchasedProducts: List<String> = historyRecords?.map { it.products }?.flatten() ?: emptyList()
        if (viewModel.state.value.productId in purchasedProducts) {
            showToast(R.string.free_trial_not_eligible)
            eventTracker.track(AnalyticsEvent.FreeTrialNotEligible)
        }
        return true
    }

    /**
     * HALF_YEARLY and OTHER map to null, so analytics carry no period type for six-month or
     * unrecognized billing periods.
     */
    private fun CycleLength.toPeriodType(): AnalyticsEvent.PremiumOfferTap.PremiumOfferType? =
        when (this) {
            CycleLength.WEEKLY -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Weekly
            CycleLength.QUARTERLY -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Quarterly
            CycleLength.HALF_YEARLY -> null
            CycleLength.MONTHLY -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Monthly
            CycleLength.YEARLY -> AnalyticsEvent.PremiumOfferTap.PremiumOfferType.Yearly
            CycleLength.OTHER -> null
        }

    private fun observeViewModelState() {
        lifecycleScope.launch {
            // The block runs again each time the activity returns to STARTED, so history and
            // product details are queried again after each return to the foreground. It is
            // cancelled on STOPPED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (!queryPurchaseHistory()) {
                    // Returning here ends only the current run; the next STARTED transition tries
                    // again.
                    return@repeatOnLifecycle
                }
                val productId = viewModel.state.value.productId
                val planTag = viewModel.state.value.planTag
                if (productId == null) {
                    viewModel.showError("Product ID was null while loading trial offer")
                    return@repeatOnLifecycle
                }
                val productListResult = billingClient.queryProductDetails(productId)
                if (productListResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    viewModel.showError(productListResult.billingResult.debugMessage)
                    return@repeatOnLifecycle
                }
                // Only the first product details entry is used. If it is missing, or toSinglePlan
                // finds no plan for the tag, the activity closes without an error.
                val product = productListResult.productDetailsList?.firstOrNull()
                val plan = product?.toSinglePlan(planTag)
                if (plan != null) {
                    viewModel.onPlanLoaded(plan)
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Puts the screen back into loading, then launches another loading coroutine.
     */
    private fun retry() {
        viewModel.showLoading()
        observeViewModelState()
    }

    private fun onFinish() {
        // Runs before finish because scheduling reads the plan from the view model state.
        scheduleTrialNotification()
        showToast(R.string.free_trial_started)
        finish()
    }

    /**
     * The analytics tap is always sent, but the billing flow starts only after a plan with product
     * details is loaded.
     */
    private fun onSubscribeClick() {
        eventTracker.track(AnalyticsEvent.FreeTrialCtaTap)
        val state = viewModel.state.value
        val planResponse = state.planResponse
        if (planResponse?.productDetails != null) {
            // The offer token selects the trial offer inside the product's details.
            val offerToken = planResponse.plan.offerToken
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    planResponse.productDetails.buildBillingFlowParams(offerToken)
                )
                .setObfuscatedAccountId(Hasher.sha256Hex(userPreferences.userId2.toString()))
                .build()

            // The outcome arrives asynchronously through purchaseListener, not as a return value.
            billingClient.launchBillingFlow2(this, billingFlowParams)
        }
    }

    /**
     * Stores now plus the given number of calendar days as epoch milliseconds. For example, 7
     * gives a time one week ahead, and 0 stores the current time.
     */
    private fun scheduleTrialExpiration(duration: Int) {
        val trialExpirationCalendar = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, duration)
        }
        val trialExpiration = trialExpirationCalendar.time.time
        userPreferences.setPremiumTrialExpiration(trialExpiration)
    }

    private fun scheduleTrialNotification() {
        // With no loaded plan, neither the worker nor the expiration is scheduled.
        val plan = viewModel.state.value.planResponse?.plan
        // Set a reminder notification for user close to the end of the trial
        plan?.let {
            val duration = try {
                // Find the freemium price phase of this product.
                val freePricePhase = plan.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase ->
                    pricingPhase.priceAmountMicros == 0L
                }

                // Extract trial duration from price phase specification, example: P7D for 7 days
                val trialDuration = freePricePhase?.billingPeriod?.let { billingPeriod: String ->
                    // Keep only the digits to get the number of time units
                    billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
                } ?: 0

                // Remove the digit to see what is the time span (days, weeks, years)
                val timeSpan = freePricePhase?.billingPeriod?.replace("P*[0-9]".toRegex(), "")
                // The first regex keeps the digits and the second strips them with any leading P.
                // So P7D gives 7 and D, which falls to else as 7 days. P1W gives 7, P1M gives 30
                // and P1Y gives 365. With no free phase the result is 0.
                when (timeSpan) {
                    "M" -> {
                        trialDuration * 30
                    }
                    "W" -> {
                        trialDuration * 7
                    }
                    "Y" -> {
                        trialDuration * 365
                    }
                    else -> {
                        trialDuration
                    }
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                // A period with no digits leaves an empty string, and toInt throws; the duration
                // then becomes 0.
                0
            }

            // Send a notification one day before the trial expires.
            val notifyTrialExpirationWorker =
                OneTimeWorkRequestBuilder<NotifyTrialExpirationWorker>()
                    .setInitialDelay(
                        (duration - 1).toLong(),
                        TimeUnit.DAYS
                    )
                    .build()

            // The initial delay is one day less than the trial, so a P7D trial fires the worker
            // after 6 days.
            WorkManager.getInstance(this).enqueue(notifyTrialExpirationWorker)

            // Store the trial expiration date in user preferences
            scheduleTrialExpiration(duration)
        }
    }

    private fun readIntentExtras() {
        // Extras take precedence over remote config; if both are null, the !! throws
        // NullPointerException.
        val productId = (intent.getStringExtra("extra_product_id") ?: appConfig.freeTrialSku)!!
        val planTag = (intent.getStringExtra("extra_plan_tag") ?: appConfig.subsOfferTrialTag)!!

        // Must run before startConnection so the state holds the product id when the readiness
        // callback loads the offer.
        viewModel.selectPlan(productId, planTag)
    }

    private fun trackPurchase(purchase: Purchase) {
        // Nothing is tracked when no plan has been loaded.
        val planResponse = viewModel.state.value.planResponse ?: return

        val plan = planResponse.plan

        // The message block runs only when every phase is free. It logs, and then requireNotNull
        // throws IllegalArgumentException.
        val pricingPhase = requireNotNull(
            plan.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase ->
                pricingPhase.priceAmountMicros != 0L
            }
        ) {
            ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
        }

        val currency = pricingPhase.priceCurrencyCode
        val periodType = try {
            val cycleLength = pricingPhase.billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
            // The digit count only matters for months. P1M is MONTHLY, P3M QUARTERLY and P6M
            // HALF_YEARLY, while any W period is WEEKLY and any Y period is YEARLY.
            when (pricingPhase.billingPeriod.replace("P*[0-9]".toRegex(), "")) {
                "W" -> CycleLength.WEEKLY
                "M" -> {
                    when (cycleLength) {
                        1 -> CycleLength.MONTHLY
                        3 -> CycleLength.QUARTERLY
                        6 -> CycleLength.HALF_YEARLY
                        else -> CycleLength.OTHER
                    }
                }
                "Y" -> CycleLength.YEARLY
                else -> CycleLength.OTHER
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            CycleLength.OTHER
        }.toPeriodType()
        // Integer division of micros by 1000, so 9,990,000 micros becomes "9990".
        val price = (pricingPhase.priceAmountMicros / 1000).toString()
        val tags = joinIds(planResponse.productDetails.productId, plan.offerTags)
        // Find the freemium price phase of this product.
        val freePricePhase = plan.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase ->
            pricingPhase.priceAmountMicros == 0L
        }

        // Extract trial duration from price phase specification, example: P7D for 7 days
        val trialDuration = try {
            // Same derivation as scheduleTrialNotification: digits of the free phase's period,
            // scaled by its unit letter.
            freePricePhase?.billingPeriod?.let { billingPeriod: String ->
                // Keep only the digits to get the number of time units
                billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
            } ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }

        // Remove the digit to see what is the time span (days, weeks, years)
        val timeSpan = freePricePhase?.billingPeriod?.replace("P*[0-9]".toRegex(), "")
        val duration = when (timeSpan) {
            "M" -> {
                trialDuration * 30
            }
            "W" -> {
                trialDuration * 7
            }
            "Y" -> {
                trialDuration * 365
            }
            else -> {
                trialDuration
            }
        }
        eventTracker.track(
            AnalyticsEvent.FreeTrialStarted(periodType, price, currency, tags, duration)
        )
        // Reports the trial start to Singular with zero revenue in the paid phase's currency.
        Singular.revenue(currency, 0.0, purchase)
    }

    /**
     * Sends the skip event with the same period, price and trial-length derivation as
     * trackPurchase, using the product id as the offer.
     */
    private fun trackOfferViewed() {
        val planResponse = viewModel.state.value.planResponse ?: return

        val plan = planResponse.plan

        val pricingPhase = requireNotNull(
            plan.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase ->
                pricingPhase.priceAmountMicros != 0L
            }
        ) {
            ErrorLogger.logError("This cannot happen, offer has to have at least one non-free pricing phase")
        }

        val periodType = try {
            val cycleLength = pricingPhase.billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
            when (pricingPhase.billingPeriod.replace("P*[0-9]".toRegex(), "")) {
                "W" -> CycleLength.WEEKLY
                "M" -> {
                    when (cycleLength) {
                        1 -> CycleLength.MONTHLY
                        3 -> CycleLength.QUARTERLY
                        6 -> CycleLength.HALF_YEARLY
                        else -> CycleLength.OTHER
                    }
                }
                "Y" -> CycleLength.YEARLY
                else -> CycleLength.OTHER
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            CycleLength.OTHER
        }.toPeriodType()
        val price = (pricingPhase.priceAmountMicros / 1000).toString()
        val currency = pricingPhase.priceCurrencyCode
        val offer = planResponse.productDetails.productId
        // Find the freemium price phase of this product.
        val freePricePhase = plan.pricingPhases.pricingPhaseList.firstOrNull { pricingPhase ->
            pricingPhase.priceAmountMicros == 0L
        }

        // Extract trial duration from price phase specification, example: P7D for 7 days
        val trialDuration = try {
            freePricePhase?.billingPeriod?.let { billingPeriod: String ->
                // Keep only the digits to get the number of time units
                billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
            } ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }

        // Remove the digit to see what is the time span (days, weeks, years)
        val timeSpan = freePricePhase?.billingPeriod?.replace("P*[0-9]".toRegex(), "")
        val duration = when (timeSpan) {
            "M" -> {
                trialDuration * 30
            }
            "W" -> {
                trialDuration * 7
            }
            "Y" -> {
                trialDuration * 365
            }
            else -> {
                trialDuration
            }
        }
        eventTracker.track(
            AnalyticsEvent.FreeTrialSkip(periodType, price, currency, offer, duration)
        )
    }

    override fun onBackPressed() {
        // Tracked before super because super may finish the activity. The screen's back callback
        // also routes here, so UI back sends the event too.
        trackOfferViewed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Premium users leave before the extras are read or billing is touched, so the lazy
        // billing client is never created for them.
        if (userPreferences.isPremium2) {
            showToast(R.string.already_premium)
            finish()
            return
        }

        readIntentExtras()
        billingClient.startConnection()

        setContent {
            SurgeComposeTheme {
                SpecialOfferTrialScreen(
                    viewModel,
                    this::onBackPressed,
                    this::onSubscribeClick,
                    this::retry,
                    this::onFinish
                )
            }
        }
        // A null saved state means first creation, so recreation after a configuration change
        // sends no second screen view.
        if (savedInstanceState == null) {
            eventTracker.trackScreenView(AnalyticsEvent.ScreenView.Screen.FreeTrial)
        }
    }
}
