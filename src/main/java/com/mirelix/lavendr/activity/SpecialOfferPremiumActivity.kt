/*
 * Shows a discounted premium subscription offer and lets the user buy it through Google Play
 * Billing. onCreate either closes at once for users already marked premium or starts the billing
 * connection and loads the offer. The readiness flag reported by the billing handler is passed to
 * the view model. The observer on billingConnected then queries the offer's subscription SKUs. A
 * successful query fills the view model's price, period, discount and button text.
 * startPurchaseFlow launches billing for the current SKU of the selected offer. When
 * purchaseCompleted turns true, the activity returns RESULT_OK and closes.
 */
package com.mirelix.lavendr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.mirelix.lavendr.R
import com.mirelix.lavendr.base.BaseActivity
import com.mirelix.lavendr.base.ToolbarIcon
import com.mirelix.lavendr.firebasedatabase.SubscriptionPeriod
import com.mirelix.lavendr.databinding.SpecialOfferBinding
import com.mirelix.lavendr.util.encodeBase64
import com.mirelix.lavendr.util.observe
import com.mirelix.lavendr.premium.BillingClientFactory
import com.mirelix.lavendr.premium.BillingHandler
import com.mirelix.lavendr.premium.NoPremiumPurchase
import com.mirelix.lavendr.premium.PremiumPurchase
import com.mirelix.lavendr.premium.SkuSuccess
import com.mirelix.lavendr.service.Analytics
import com.mirelix.lavendr.service.PremiumPrefs
import com.mirelix.lavendr.service.reporting.CrashReporter
import com.mirelix.lavendr.viewmodel.SpecialOfferViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.abs

class SpecialOfferPremiumActivity :
    BaseActivity<SpecialOfferViewModel, SpecialOfferBinding>(
        R.layout.activity_special_offer_premium,
        ToolbarIcon.close_inverse
    ), SpecialOfferView {

    /**
     * The optional custom SKU id from the launch intent is handed to the view model; it is null
     * when createIntent was called without one.
     */
    override val viewModel by viewModel<SpecialOfferViewModel>(parameters = {
        val id = intent.getStringExtra(EXTRA_CUSTOM_SKU)
        parametersOf(id)
    })
    private val subscriptionStore by inject<PremiumPrefs>()
    private val priceStore by inject<CrashReporter>()
    /**
     * Built lazily, so no billing client exists until connect() first touches it.
     */
    private val billingHandler: BillingHandler by lazy {
        BillingHandler(
            lifecycle,
            BillingClientFactory.create(this) {
                // The purchase listener is chosen from the period selected in the view model at
                // the moment the client is built; with no selection, NoPremiumPurchase is used.
                val callback = viewModel.getSelectedPeriod()
                if (callback == null)
                    setListener(NoPremiumPurchase)
                else
                    setListener(PremiumPurchase(callback))
                enablePendingPurchases()
            },
            priceStore
        ) { billingReady ->
            viewModel.setConnected(billingReady)
        }
    }

    @Suppress("NestedWhenBlocks")
    private fun formatSubscriptionPeriod(period: SubscriptionPeriod?): String =
        when (period) {
            // A missing or unrecognised period gives an empty label.
            null, SubscriptionPeriod.OTHER -> ""
            SubscriptionPeriod.WEEKLY ->
                getString(R.string.special_offer_per_week)
            SubscriptionPeriod.YEARLY ->
                getString(R.string.special_offer_per_year)
            else ->
                getString(
                    R.string.special_offer_per_month_short, when {
                        // The month count is passed to the string only when it exceeds one, so a
                        // quarterly period yields "3" and a one-month period yields an empty
                        // argument.
                        period.months > 1 -> "${period.months}" // "3", "6"
                    else -> ""
                })
        }

    // Maps an ISO 8601 period such as "P3M" to a SubscriptionPeriod
    private fun SkuDetails.toSubscriptionPeriod(): SubscriptionPeriod =
        try {
            // Strips every non-digit to get the count, so "P3M" gives 3; a value with no digits
            // throws NumberFormatException and falls to the catch.
            val count = Regex("[^0-9]").replace(subscriptionPeriod, "").toInt()
            // Removes the leading P and a digit, leaving the unit letter: "P3M" leaves "M", which
            // with count 3 maps to QUARTERLY.
            when (Regex("P*[0-9]").replace(subscriptionPeriod, "")) {
                "Y" -> SubscriptionPeriod.YEARLY
                "W" -> SubscriptionPeriod.WEEKLY
                "M" -> when (count) {
                    1 -> SubscriptionPeriod.MONTHLY
                    3 -> SubscriptionPeriod.QUARTERLY
                    6 -> SubscriptionPeriod.HALF_YEARLY
                    else -> SubscriptionPeriod.OTHER
                }
                else -> SubscriptionPeriod.OTHER
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // An unparsable period becomes OTHER, which formats to an empty label.
            SubscriptionPeriod.OTHER
        }

    private fun connect() {
        billingHandler.startConnection()
    }

    private fun query() {
        // Clears any earlier SKU result before a new query starts.
        viewModel.resetSkuState()
        // Throws IllegalArgumentException if there is no offer config or it has no SKU ids for the
        // current source.
        val skuList = requireNotNull(
            viewModel.getOfferConfig()
                ?.getSkuIds(viewModel.getSource())
        )
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
            .build()

        billingHandler.querySkuDetails(
            skuDetailsParams,
            requireNotNull(viewModel.getOfferConfig())
        ) { response, success ->

            if (response is SkuSuccess && success) {
                viewModel.setSkuSuccess(response)
                bindSkuDetails(response)
            } else {
                // Reached when the response is not a SkuSuccess or the success flag is false.
                viewModel.onPurchaseFailed()
            }
        }
    }

    private fun updateDiscountPercent(newPrice: Long?, oldPrice: Long?) {
        // A missing or zero old price, or a missing new price, gives a discount of 0 and avoids
        // dividing by zero.
        val discount = when {
            (oldPrice == null) || (oldPrice == 0L) || (newPrice == null) -> 0
            else -> abs((newPrice * 100) / oldPrice - 100).toInt()
        }
        viewModel.discountPercentage.q(discount)
    }

    private fun bindSkuDetails(response: SkuSuccess) {
        with(viewModel) {
            title.q(getString(R.string.special_offer_discount_price_title))
            price.q(response.currentSku.b())
            periodLabel.q(
                formatSubscriptionPeriod(
                    response.currentSku.toSubscriptionPeriod()
                )
            )
            // Combines the original SKU's price with its own period label, which can differ from
            // the current SKU's period.
            originalPriceText.q(
                getString(
                    R.string.special_offer_original_price_per_period,
                    response.originalSku.b(),
                    formatSubscriptionPeriod(
                        response.originalSku.toSubscriptionPeriod()
                    )
                )
            )
            updateDiscountPercent(
                response.currentSku.c(),
                response.originalSku.c()
            )
            // Built from discountPercentage after updateDiscountPercent has run above, so moving
            // this earlier would use the previous value.
            textSubscribeButton.q(
                getString(
                    R.string.special_offer_subscribe_button,
                    discountPercentage.g()
                )
            )
            onPriceLoaded()
        }
    }

    private fun bindCurrentStatus() {
        viewModel.statusText.q(getString(viewModel.getOfferState().status.titleResId))
    }

    override fun setupObservers() {
        // Only a true value ends the screen; false is ignored.
        observe(viewModel.purchaseCompleted) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Each connected notification starts a new SKU query; a disconnect is treated as a failed
        // purchase.
        observe(viewModel.billingConnected) { connected ->
            if (connected) {
                query()
            } else {
                viewModel.onPurchaseFailed()
            }
        }
    }

    override fun onCloseClicked() {
        finish()
    }

    override fun startPurchaseFlow() {
        // Does nothing until a SKU response with a current SKU has been selected.
        viewModel.getSelectedSku()?.currentSku?.let { sku ->
            val flowParams = BillingFlowParams.newBuilder().run {
                setSkuDetails(sku)
                // The user id is Base64-encoded before being passed to the builder.
                b(subscriptionStore.getUserId().toString().encodeBase64())
                build()
            }
            billingHandler.launchBillingFlow(this, flowParams)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here skips connect(), so the lazy billing handler is never created for premium
        // users.
        if (PremiumPrefs().isPremium()){
            showMessage(R.string.premium_already_subscribed)
            finish()
        } else {
            connect()
            viewModel.loadOffer()
            bindCurrentStatus()
            // Records the view with the source and the offer state's analytics key, after the
            // offer has been loaded.
            Analytics.trackOfferViewed(viewModel.getSource(), viewModel.getOfferState().getAnalyticsKey())
        }
    }

    companion object {

        private const val EXTRA_CUSTOM_SKU = "extra_custom_sku"

        @JvmOverloads
        fun createIntent(
            context: Context,
            customSku: String? = null
        ): Intent = Intent(context, SpecialOfferPremiumActivity::class.java)
            .apply {
                // The extra is added only for a non-null id, so the view model parameter stays
                // null otherwise.
                customSku?.let { putExtra(EXTRA_CUSTOM_SKU, it) }
            }
    }
}
