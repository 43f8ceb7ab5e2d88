/*
 * Runs the premium subscription screen: a tabbed pager of features, a connection to Google Play
 * Billing, and a purchase flow for the period the user picks. In onCreate the activity reads which
 * entry point opened it and picks a title and starting tab from it. It then wires the tabs, sets
 * up retry and starts the billing connection. The billing handler reports readiness to the view
 * model, and the billingReady observer then queries subscription details, which are stored in the
 * view model for onPeriodSelected. A completed upgrade returns RESULT_OK and closes the screen.
 */
package com.mirelix.lavendr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.mirelix.lavendr.R
import com.mirelix.lavendr.adapter.LayoutPagerAdapter
import com.mirelix.lavendr.base.ActionBarMode
import com.mirelix.lavendr.base.BaseActivity
import com.mirelix.lavendr.databinding.ActivityPremiumBinding
import com.mirelix.lavendr.premium.BillingClientFactory
import com.mirelix.lavendr.premium.BillingHandler
import com.mirelix.lavendr.premium.NoPremiumPurchase
import com.mirelix.lavendr.premium.PremiumProducts
import com.mirelix.lavendr.services.Analytics
import com.mirelix.lavendr.services.Logger
import com.mirelix.lavendr.services.PremiumPrefs
import com.mirelix.lavendr.services.crash.CrashReporter
import com.mirelix.lavendr.util.StringUtils
import com.mirelix.lavendr.view.StatefulLayout
import com.mirelix.lavendr.viewmodel.PremiumPageItem
import com.mirelix.lavendr.viewmodel.PremiumViewModel
import com.mirelix.lavendr.viewmodel.SubscriptionPeriod
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumActivity : BaseActivity<PremiumViewModel, ActivityPremiumBinding>(
    layoutId = R.layout.activity_premium,
    actionBar = ActionBarMode.up
), PremiumView {

    /**
     * Assigned in readOpenedFrom at the start of onCreate; updateTitle and both tracking methods
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var openedFrom: OpenedFrom

    private val userSession by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PremiumPrefs>() }
    private val crashReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<CrashReporter>() }
    /**
     * Holds a string resource id rather than text; updateTitle overwrites the initial value, and
     * the analytics calls resolve it with getString.
     */
    val titleHolder = ObservableInt(R.string.premium_title_unlimited)

    override val viewModel: PremiumViewModel by viewModel()

    override val pagerAdapter = LayoutPagerAdapter<PremiumPageItem>(this) { R.layout.item_pager_premium }

    /**
     * Page to show once billing is ready; stays 0 when updateTitle's else branch runs.
     */
    private var tabIndex: Int = 0

    /**
     * Created lazily on the first connectBilling call from onCreate. The readiness callback only
     * forwards the flag to the view model, and the billingReady observer reacts to it.
     */
    private val billingHandler by lazy {
        BillingHandler(
            lifecycle,
            BillingClientFactory.create(this) {
                // Without a listener from the view model, purchase updates go to NoPremiumPurchase
                val purchasesListener = viewModel.purchasesListener()
                if (purchasesListener == null) {
                    setListener(NoPremiumPurchase)
                } else {
                    setListener(purchasesListener)
                }
                enablePendingPurchases()
            },
            crashReporter,
            {
                viewModel.setBillingReady(it)
            }
        )
    }

    override fun observeViewModel() {
        // The tab is selected only after billing is ready. A false value switches the layout to
        // its error state, which exposes the retry button.
        viewModel.billingReady().observe(this, Observer { canBeDisplayed ->
            if (canBeDisplayed) {
                querySkuDetails()
                binding.viewPager.currentItem = tabIndex
            } else {
                viewModel.layoutState().change(StatefulLayout.State.ERROR)
            }
        })
        viewModel.upgradeComplete().observe(this, Observer { upgradeComplete ->
            if (upgradeComplete) {
                // RESULT_OK tells a caller that started this screen for a result that the upgrade
                // went through.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun connectBilling() {
        billingHandler.startConnection()
    }

    private fun querySkuDetails() {
        // requireNotNull throws IllegalArgumentException when the view model has no SKU config.
        // Only subscription SKUs are queried.
        val skuList = requireNotNull(viewModel.skuConfig()?.skuIds())
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
            .build()

        // Products are stored only when the result is a PremiumProducts and success is true; any
        // other combination shows the error state.
        billingHandler.querySkuDetails(params, requireNotNull(viewModel.skuConfig())) { productList, success ->
            if (productList is PremiumProducts && success) {
                viewModel.setProducts(productList)
            } else {
                viewModel.layoutState().change(StatefulLayout.State.ERROR)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readOpenedFrom()
        updateTitle()
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The bundle is null only on a fresh start, so a rotation or other recreation does not log
        // a second screen view.
        if (savedInstanceState == null) {
            trackScreenOpened()
        }

        setupRetryButton()
        connectBilling()
    }

    override fun onPeriodSelected(period: SubscriptionPeriod) {
        // Products stay null until querySkuDetails succeeds, so a tap before then, or a period
        // with no details, does nothing.
        val subDetails = when (period) {
            SubscriptionPeriod.MONTH -> viewModel.products()?.monthSkuDetails()
            SubscriptionPeriod.QUARTER -> viewModel.products()?.quarterSkuDetails()
            SubscriptionPeriod.YEAR -> viewModel.products()?.yearSkuDetails()
        }

        if (subDetails != null) {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(subDetails)
                .setObfuscatedAccountId(StringUtils.hash(userSession.userId().toString()))
                .build()

            // Tracking runs before the flow launches, so a cancelled purchase is still logged as
            // started.
            trackPurchaseStart(subDetails, period.periodName())
            billingHandler.launchBillingFlow(this@PremiumActivity, flowParams)
        }
    }

    private fun readOpenedFrom() {
        // A missing extra, or one that is not an OpenedFrom, falls back to ACCOUNT_SETTINGS.
        openedFrom = intent.getSerializableExtra(EXTRA_OPENED_PAGE) as? OpenedFrom
                ?: OpenedFrom.ACCOUNT_SETTINGS
    }

    private fun updateTitle() {
        // Several entry points can share one feature page. For example, ROLE and PREMIUM_DIALOG
        // both get the filters title and tab 7. The else branch covers the FEATURED_*,
        // NEW_VERSION_DIALOG_*, ADS_REMOVE, DEEP_LINK and FROZEN_ACCOUNT_USER values; it sets a
        // title but leaves tabIndex unchanged.
        when (openedFrom) {
            OpenedFrom.PRIVATE_PHOTO,
            OpenedFrom.AFTER_MATCH_PHOTOS,
            OpenedFrom.ALBUM_PHOTOS -> {
                titleHolder.set(R.string.premium_item_title_privatephotos)
                tabIndex = 4
            }
            OpenedFrom.TRAVEL -> {
                titleHolder.set(R.string.premium_item_title_travel)
                tabIndex = 5
            }
            OpenedFrom.CHAT_STICKERS -> {
                titleHolder.set(R.string.premium_item_title_stickers)
                tabIndex = 6
            }
            OpenedFrom.PRIVATE_MODE -> {
                titleHolder.set(R.string.premium_item_title_incognito)
                tabIndex = 2
            }
            OpenedFrom.HISTORY -> {
                titleHolder.set(R.string.premium_item_title_history)
                tabIndex = 1
            }
            OpenedFrom.WHO_LIKES_ME,
            OpenedFrom.ACCOUNT_SETTINGS -> {
                titleHolder.set(R.string.premium_item_title_wholikes)
                tabIndex = 0
            }
            OpenedFrom.OUT_OF_SWIPES,
            OpenedFrom.SWIPE_LIKES -> {
                titleHolder.set(R.string.premium_item_title_likes)
                tabIndex = 3
            }
            OpenedFrom.POWER_MESSAGE -> {
                titleHolder.set(R.string.premium_item_title_lorlezo)
                tabIndex = 8
            }
            OpenedFrom.WEIGHT_HEIGHT,
            OpenedFrom.ONLY_VERIFIED,
            OpenedFrom.ROLE,
            OpenedFrom.RELATIONSHIP_STATUS,
            OpenedFrom.LOOKING_FOR,
            OpenedFrom.PREMIUM_DIALOG -> {
                titleHolder.set(R.string.premium_item_title_filters)
                tabIndex = 7
            }
            else -> titleHolder.set(R.string.premium_item_title_lorlezo)
        }
    }

    private fun setupRetryButton() {
        // The safe call skips wiring when the current layout has no retry button.
        findViewById<View>(R.id.try_again_button)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    crashReporter.report("Premium screen load failed")
                    // Relaunching with the same intent keeps the opened-from extra, so the title
                    // and tab come out the same.
                    startActivity(intent)
                }
            }
        )
    }

    private fun trackPurchaseStart(
        skuPrice: SkuDetails,
        period: String
    ) {
        // Sends the opened-from name, the displayed title text, the user status and the period
        // name alongside the two values read from the SKU details.
        Analytics.trackPurchaseStarted(
            skuPrice.c(),
            skuPrice.d(),
            openedFrom.name,
            getString(titleHolder.get()),
            PremiumPrefs().userStatus(),
            period
        )
    }

    private fun trackScreenOpened() {
        // Exceptions are logged rather than thrown, so a tracking failure does not stop the screen
        // from opening.
        try {
            Analytics.trackPremiumScreenShown(
                openedFrom.name,
                PremiumPrefs().userStatus(),
                getString(titleHolder.get())
            )
        } catch (e: Exception) {
            Logger.error(e.toString())
        }
    }

    companion object {
        private const val EXTRA_OPENED_PAGE = "opened_from"

        @JvmStatic
        fun createIntent(context: Context, openedFrom: OpenedFrom) =
            Intent(context, PremiumActivity::class.java).apply {
                // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the
                // activities above it cleared and receives the new intent instead of being
                // recreated.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_OPENED_PAGE, openedFrom)
            }
    }

    /**
     * Passed as a Serializable extra and read back in readOpenedFrom. The constant name is sent to
     * analytics, so renaming a value changes the tracked name.
     */
    enum class OpenedFrom {
        PRIVATE_PHOTO,
        TRAVEL,
        ACCOUNT_SETTINGS,
        PRIVATE_MODE,
        HISTORY,
        WHO_LIKES_ME,
        PREMIUM_DIALOG,
        RELATIONSHIP_STATUS,
        LOOKING_FOR,
        ROLE,
        ONLY_VERIFIED,
        FEATURED_ENCOUNTERS,
        FEATURED_CONVERSATIONS,
        FEATURED_MY_PROFILE,
        FEATURED_NOTIFICATIONS,
        NEW_VERSION_DIALOG_PREMIUM,
        NEW_VERSION_DIALOG_FEATURED,
        ADS_REMOVE,
        WEIGHT_HEIGHT,
        OUT_OF_SWIPES,
        CHAT_STICKERS,
        SWIPE_LIKES,
        ALBUM_PHOTOS,
        POWER_MESSAGE,
        AFTER_MATCH_PHOTOS,
        DEEP_LINK,
        FROZEN_ACCOUNT_USER
    }
}
