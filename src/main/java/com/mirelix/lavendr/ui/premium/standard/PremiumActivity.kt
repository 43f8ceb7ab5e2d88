/*
 * Shows the standard paywall: a tabbed pager of plans opened from one of several app features,
 * which loads product details and starts a subscription purchase. The launcher builds the intent
 * carrying an OpenedFrom value, and onCreate reads it back to pick the analytics origin and the
 * starting tab. onCreate then opens the billing connection, and onViewReady reacts to the view
 * model's loading flag by fetching products and moving to that tab. subscribe hands the chosen
 * offer to BillingManager, and a true premium flag closes the screen with RESULT_OK.
 */
package com.mirelix.lavendr.ui.premium.standard

import app.binding.BindingPagerAdapter
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import billing.trial.BillingManager
import billing.trial.ProductDetailsModel
import com.android.billingclient.api.BillingFlowParams
import com.mirelix.lavendr.R
import app.remoteconfig.AppRemoteConfig
import app.databinding.PremiumPlansBinding
import app.ext.EmptyPurchasesListener
import app.ext.PurchaseUpdateHandler
import app.ext.newBillingClient
import app.ext.buildBillingFlowParams
import app.ext.getOfferForPeriod
import app.ext.observeWith
import app.prefs.Hasher
import logging.Logger
import logging.RemoteLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.premium.PaywallView
import app.prefs.UserPreferences

class PremiumActivity : ToolbarActivity(R.layout.s, ActivityTitleRes.close), PaywallView {

    companion object launcher {
        private const val ARG_OPENED_FROM = "opened_from"
        private val defaultOpenedFrom = OpenedFrom.ACCOUNT_SETTINGS

        private fun createIntent(context: Context, openedFrom: OpenedFrom) =
            Intent(context, PremiumActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(ARG_OPENED_FROM, openedFrom)

        /**
         * Entry point for callers; when remote config turns on the v2 screen, the intent targets
         * NewPremiumActivity instead, so this class is only started when that flag is off.
         */
        fun newIntent(context: Context, openedFrom: OpenedFrom, remoteConfig: AppRemoteConfig): Intent {
            val premiumActivityAvailable = remoteConfig.isUsePremiumScreenV2
            return if (premiumActivityAvailable) {
                NewPremiumActivity.createIntent(context, openedFrom)
            } else {
                createIntent(context, openedFrom)
            }
        }
    }

    private var tabIndex: Int = 0

    /**
     * Resolves the origin straight from the intent because the view model can be created before
     * readOpenedFrom runs; a missing or foreign extra falls back to ACCOUNT_SETTINGS, giving the
     * Profile origin.
     */
    override val viewModel: PremiumViewModel2 by viewModel {
        val serializable = intent.getSerializableExtra(ARG_OPENED_FROM) as? OpenedFrom
        parametersOf((serializable ?: defaultOpenedFrom).toAnalyticsSource())
    }

    override val binding: PremiumPlansBinding get() = getBinding()

    override val pagerAdapter = BindingPagerAdapter(this) { R.layout.X0 }

    private val userService: UserPreferences by inject()
    private val logger: RemoteLogger by inject()
    private val analytics: EventTracker by inject()
    private val session: AppRemoteConfig by inject()

    /**
     * Koin resolves this lazily, so the client and its listener are built on first access in
     * startBillingConnection. The listener wraps viewModel.purchaseHandler as it is when this
     * block runs, or uses EmptyPurchasesListener if it is null; the last argument passes billing's
     * loading state to the view model.
     */
    private val billingManager: BillingManager by inject {
        parametersOf(
            lifecycle,
            newBillingClient(this) {
                setListener(viewModel.purchaseHandler?.let(::PurchaseUpdateHandler) ?: EmptyPurchasesListener)
                    .enablePendingPurchases()
            },
            { value: Boolean -> viewModel.setLoading(value) }
        )
    }

    /**
     * Set only by readOpenedFrom; computeTabIndex and trackOpenedEvent read it, so both must run
     * after that call or they throw UninitializedPropertyAccessException.
     */
    private lateinit var openedFrom: OpenedFrom

    private fun readOpenedFrom() {
        openedFrom = intent.getSerializableExtra(ARG_OPENED_FROM) as? OpenedFrom ?: defaultOpenedFrom
    }

    private fun startBillingConnection() {
        billingManager.startConnection()
    }

    private fun loadProducts() {
        // Products reach the view model only when details are present, billing reports itself
        // loaded and the value is a ProductDetailsModel; any other mix is logged and shown as the
        // error state.
        billingManager.fetchProductDetails { productDetails, isBillingLoaded ->
            if (productDetails != null && isBillingLoaded && productDetails is ProductDetailsModel) {
                viewModel.onProductLoaded(productDetails)
            } else {
                Logger.error("Product loading failed. Billing loaded: $isBillingLoaded, products loaded: ${productDetails != null}")
                onLoadFailed()
            }
        }
    }

    /**
     * This when has no else branch, so a new OpenedFrom constant will not compile until it is
     * mapped here; several constants share one origin, e.g. OUT_OF_SWIPES and SWIPE_LIKES both map
     * to OutOfLikesDialog.
     */
    private fun OpenedFrom.toAnalyticsSource() = when (this) {
        OpenedFrom.WEIGHT_HEIGHT,
        OpenedFrom.TRAVEL -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.SettingsFilter

        OpenedFrom.PRIVATE_MODE -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.Settings
        OpenedFrom.ACCOUNT_SETTINGS -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.Profile
        OpenedFrom.HISTORY -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.LikesHistory
        OpenedFrom.WHO_LIKES_ME -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.LikesWhoLikesMe
        OpenedFrom.PREMIUM_DIALOG -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.SwipingMissedMatch
        OpenedFrom.OUT_OF_SWIPES,
        OpenedFrom.SWIPE_LIKES -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.OutOfLikesDialog

        OpenedFrom.CHAT_STICKERS -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.ChatDetail
        OpenedFrom.POWER_MESSAGE -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.ProfileDetail
        OpenedFrom.EDIT_PROFILE -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.EditProfile
        OpenedFrom.AFTER_MATCH_PHOTOS -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.AfterMatchPhotos
        OpenedFrom.HOT_SHOTS -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.TalroVan
        OpenedFrom.ADS -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.Ads
        OpenedFrom.DEEP_LINK -> AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.DeepLink
        OpenedFrom.CONVERSATIONS_NEW_LIKES ->
            AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.ChatListMessagesWhoLikesMe

        OpenedFrom.NEW_LIKES_DIALOG ->
            AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.NewLikesDialog

        OpenedFrom.REWIND ->
            AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin.SwipingRewind
    }

    // Picks the pager page matching the feature the screen was opened for; other origins keep the current page.
    private fun computeTabIndex() {

        // DEEP_LINK, EDIT_PROFILE and NEW_LIKES_DIALOG fall to else and keep the current value,
        // which is 0 in a new instance. HOT_SHOTS depends on remote config: with ads enabled it
        // gives 11, otherwise 10, the same page as ADS.
        tabIndex = when (openedFrom) {
            OpenedFrom.WEIGHT_HEIGHT,
            OpenedFrom.PREMIUM_DIALOG -> 7

            OpenedFrom.TRAVEL -> 5
            OpenedFrom.PRIVATE_MODE -> 2
            OpenedFrom.CONVERSATIONS_NEW_LIKES,
            OpenedFrom.ACCOUNT_SETTINGS,
            OpenedFrom.WHO_LIKES_ME -> 0

            OpenedFrom.HISTORY -> 1
            OpenedFrom.OUT_OF_SWIPES,
            OpenedFrom.SWIPE_LIKES -> 3

            OpenedFrom.CHAT_STICKERS -> 6
            OpenedFrom.POWER_MESSAGE -> 8
            OpenedFrom.AFTER_MATCH_PHOTOS -> 4
            OpenedFrom.HOT_SHOTS -> when {
                session.isAdsEnabled -> 11
                else -> 10
            }

            OpenedFrom.ADS -> 10
            OpenedFrom.REWIND -> 9
            else -> tabIndex
        }
    }

    private fun onLoadFailed() {
        viewModel.showError()
    }

    private fun trackOpenedEvent() {
        analytics.track(
            AnalyticsEvent.PremiumScreenOpen(
                origin = openedFrom.toAnalyticsSource(),
                plan = null
            )
        )
    }

    /**
     * Order matters: readOpenedFrom must come before computeTabIndex and trackOpenedEvent, which
     * both read openedFrom.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readOpenedFrom()

        setToolbarTitle("")
        computeTabIndex()
        binding.tabs.setupWithViewPager(binding.pager)

        // A saved state means the activity is being recreated, so the open event is sent only on
        // the first creation.
        if (savedInstanceState == null) {
            trackOpenedEvent()
        }

        startBillingConnection()
    }

    /**
     * The chosen tab is applied only when loading reports true, right after the product fetch
     * starts.
     */
    override fun onViewReady() {
        observeWith(viewModel.loading) {
            if (it) {
                loadProducts()
                binding.pager.currentItem = tabIndex
            } else {
                onLoadFailed()
            }
        }

        // A true premium flag ends the screen with RESULT_OK so the caller can tell a purchase
        // happened.
        observeWith(viewModel.premium) {
            if (it) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The tap event records the current pager index as text. Without loaded productInfo the tap
     * only logs the event and starts no purchase. The account id sent to billing is a SHA-256 hex
     * of the user id, not the raw id.
     */
    override fun subscribe(selectedType: BillingPeriod) {
        analytics.track(AnalyticsEvent.PremiumContinueTap(binding.pager.currentItem.toString(), null))
        viewModel.productInfo?.let { productInfo ->
            billingManager.launchBillingFlow2(
                activity = this,
                params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        productInfo.productDetails.buildBillingFlowParams(
                            offerToken = productInfo.getOfferForPeriod(selectedType).offerToken
                        )
                    )
                    .setObfuscatedAccountId(
                        Hasher.sha256Hex(userService.userId2.toString())
                    )
                    .build()
            )
            // Recorded after the billing flow is launched; the offer is looked up again with the
            // same period, so it matches the one whose token was sent.
            viewModel.selectOffer(productInfo.getOfferForPeriod(selectedType))
        }
    }

    /**
     * Relaunches with the same intent, so the same opened-from extra and flags are read again.
     */
    override fun retry() {
        logger.logError("Premium screen load failed")
        startActivity(intent)
    }

    /**
     * Passed through the intent as a Serializable extra; each constant must also have a branch in
     * toAnalyticsSource, and computeTabIndex sends unlisted ones to its else branch.
     */
    enum class OpenedFrom {
        TRAVEL,
        ACCOUNT_SETTINGS,
        PRIVATE_MODE,
        HISTORY,
        WHO_LIKES_ME,
        PREMIUM_DIALOG,
        WEIGHT_HEIGHT,
        OUT_OF_SWIPES,
        CHAT_STICKERS,
        SWIPE_LIKES,
        POWER_MESSAGE,
        AFTER_MATCH_PHOTOS,
        DEEP_LINK,
        EDIT_PROFILE,
        HOT_SHOTS,
        ADS,
        CONVERSATIONS_NEW_LIKES,
        NEW_LIKES_DIALOG,
        REWIND
    }
}
