/*
 * Runs the premium subscription screen: it reads where the screen was opened from, connects to
 * billing, loads product details into PremiumViewModel and renders PremiumScreen from the view
 * model's state. Billing readiness drives the product query, and a failed connection or query
 * switches the view model to its error state. A subscribe tap builds a billing flow for the chosen
 * period's offer, and purchase results update UserPreferences and the view model. The screen-open
 * event is tracked only on a fresh start, and it depends on readOpenedFrom having already set
 * openedFrom.
 */
package com.mirelix.lavendr.ui.premium.standard

import app.analytics.events.AnalyticsEvent.PremiumContinueTap
import app.analytics.events.AnalyticsEvent.PremiumErrorMessage
import app.analytics.events.AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason
import app.analytics.events.AnalyticsEvent.PremiumScreenOpen
import app.analytics.events.AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import app.ui.base.BaseActivity
import billing.trial.BillingManager
import billing.trial.ProductDetailsModel
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity.OpenedFrom
import app.remoteconfig.AppRemoteConfig
import app.prefs.Hasher
import app.ui.putEnumExtra
import logging.Logger
import logging.RemoteLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.UserPreferences
import app.ext.PurchaseUpdateHandler
import app.ext.newBillingClient
import app.ext.buildBillingFlowParams
import app.ext.getOfferForPeriod
import app.ui.premium.PremiumScreen
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.theme2.SurgeComposeTheme

class NewPremiumActivity : BaseActivity() {

	companion object Launcher {
		/**
		 * With SINGLE_TOP and CLEAR_TOP, an existing instance of this activity is brought forward
		 * and activities above it are cleared, instead of a second copy being stacked.
		 */
		fun createIntent(
			context: Context,
			openedFrom: OpenedFrom
		) = Intent(context, NewPremiumActivity::class.java).apply {
			addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			putEnumExtra(KEY_OPENED_FROM, openedFrom)
		}

		private const val KEY_OPENED_FROM = "opened_from"
	}

	// Injections
	private val session: UserPreferences by inject()
	private val messenger: RemoteLogger by inject()
	private val analytics: EventTracker by inject()
	private val router: AppRemoteConfig by inject()

	/**
	 * Set by readOpenedFrom in onCreate; trackOpened reads it, so that call must come after
	 * readOpenedFrom or the lateinit access throws.
	 */
	private lateinit var openedFrom: OpenedFrom

	// ViewModel
	override val viewModel: PremiumViewModel by viewModel {
		// Passes the source screen and its analytics origin, both decoded like readOpenedFrom: a
		// missing extra reads as -1 and falls back to ACCOUNT_SETTINGS.
		parametersOf(
			intent.getIntExtra(KEY_OPENED_FROM, -1).let { ordinal ->
				if (ordinal >= 0) OpenedFrom.values()[ordinal] else OpenedFrom.ACCOUNT_SETTINGS
			},
			intent.getIntExtra(KEY_OPENED_FROM, -1).let { ordinal ->
				if (ordinal >= 0) OpenedFrom.values()[ordinal] else OpenedFrom.ACCOUNT_SETTINGS
			}.toTrackingSource()
		)
	}

	/**
	 * Injected lazily, so the client and its listener are built on first access, which is
	 * startBillingConnection in onCreate; the callback sends connection success or failure to
	 * handleBillingReady.
	 */
	private val billingManager: BillingManager by inject {
		parametersOf(
			// Lifecycle
			lifecycle,
			// BillingClient
			newBillingClient(context = this) {
				setListener(PurchaseUpdateHandler(::onPurchaseResult))
				enablePendingPurchases()
			},
			// Callback
			{ loaded: Boolean -> handleBillingReady(loaded) }
		)
	}

	// Reading
	private fun readOpenedFrom() {
		openedFrom = intent.getIntExtra(KEY_OPENED_FROM, -1).let { ordinal ->
			if (ordinal >= 0) OpenedFrom.values()[ordinal] else OpenedFrom.ACCOUNT_SETTINGS
		}
	}

	// Billing
	private fun startBillingConnection() {
		billingManager.startConnection()
	}

	private fun queryProducts() {
		// Products reach the view model only when the result is a ProductDetailsModel and the
		// loaded flag is true; any other result is logged both locally and remotely and shown as
		// an error.
		billingManager.fetchProductDetails { productDetailsModel, loaded ->
			if (productDetailsModel is ProductDetailsModel && loaded) {
				viewModel.onProductDetails(productDetailsModel)
			} else {
				"Product loading failed. Billing loaded: $loaded, products loaded: ${productDetailsModel != null}".also {
					Logger.error(it)
					messenger.logError(it)
				}
				cancelPurchase()
			}
		}
	}

	/**
	 * A successful connection triggers the product query; a failed one goes straight to the error
	 * state without querying.
	 */
	private fun handleBillingReady(loaded: Boolean) {
		if (loaded) {
			queryProducts()
		} else {
			cancelPurchase()
		}
	}

	private fun onPurchaseResult(
		purchases: List<Purchase>,
		purchaseSuccess: Boolean,
		billingResult: BillingResult?
	) {
		if (purchaseSuccess) {
			// Only PURCHASED entries count. For example, with one PURCHASED and one PENDING
			// purchase, onPurchase runs once and the subscription flag becomes true; if all are
			// pending, premium is left unchanged and the flag is set false.
			val completedPurchases = purchases.filter { purchase ->
				purchase.purchaseState == Purchase.PurchaseState.PURCHASED
			}

			for (purchase in completedPurchases) {
				session.setPremium(true)
				viewModel.onPurchase(purchase)
			}

			session.setHasGoogleSubscription(completedPurchases.isNotEmpty())
		} else {
			viewModel.showError()

			// Any unsuccessful result is reported as a payment error, with no detail taken from
			// billingResult.
			PremiumErrorReason.Payment.run {
				PremiumErrorMessage(this, null)
			}.also(analytics::track)
		}
	}

	/**
	 * This is an exhaustive expression over OpenedFrom, so adding a constant requires a new branch
	 * here. Some sources share an origin, such as OUT_OF_SWIPES and SWIPE_LIKES, or WEIGHT_HEIGHT
	 * and TRAVEL.
	 */
	private fun OpenedFrom.toTrackingSource() = when (this) {
		OpenedFrom.ACCOUNT_SETTINGS ->
			PremiumScreenOrigin.Profile

		OpenedFrom.EDIT_PROFILE ->
			PremiumScreenOrigin.EditProfile

		OpenedFrom.AFTER_MATCH_PHOTOS ->
			PremiumScreenOrigin.AfterMatchPhotos

		OpenedFrom.POWER_MESSAGE ->
			PremiumScreenOrigin.ProfileDetail

		OpenedFrom.CHAT_STICKERS ->
			PremiumScreenOrigin.ChatDetail

		OpenedFrom.ADS ->
			PremiumScreenOrigin.Ads

		OpenedFrom.CONVERSATIONS_NEW_LIKES ->
			PremiumScreenOrigin.ChatListMessagesWhoLikesMe

		OpenedFrom.HOT_SHOTS ->
			PremiumScreenOrigin.TalroVan

		OpenedFrom.HISTORY ->
			PremiumScreenOrigin.LikesHistory

		OpenedFrom.WHO_LIKES_ME ->
			PremiumScreenOrigin.LikesWhoLikesMe

		OpenedFrom.OUT_OF_SWIPES,
		OpenedFrom.SWIPE_LIKES ->
			PremiumScreenOrigin.OutOfLikesDialog

		OpenedFrom.PREMIUM_DIALOG ->
			PremiumScreenOrigin.SwipingMissedMatch

		OpenedFrom.NEW_LIKES_DIALOG ->
			PremiumScreenOrigin.NewLikesDialog

		OpenedFrom.REWIND ->
			PremiumScreenOrigin.SwipingRewind

		OpenedFrom.DEEP_LINK ->
			PremiumScreenOrigin.DeepLink

		OpenedFrom.WEIGHT_HEIGHT,
		OpenedFrom.TRAVEL ->
			PremiumScreenOrigin.SettingsFilter

		OpenedFrom.PRIVATE_MODE ->
			PremiumScreenOrigin.Settings
	}

	private fun cancelPurchase() {
		viewModel.showError()
	}

	// Interactions
	private fun subscribeClick(
		billingPeriod: BillingPeriod,
		pricePercentSaved: Int
	) {
		// Analytics
		analytics.track(
			PremiumContinueTap(cardId = pricePercentSaved.toString(), plan = null)
		)

		val billingData = viewModel.productDetailsModel

		// If products have not loaded yet, the tap does nothing beyond analytics.
		if (billingData != null) {
			// Build the flow
			val billingFlowParams = BillingFlowParams
				.newBuilder()
				.setProductDetailsParamsList(
					billingData.productDetails.buildBillingFlowParams(
						offerToken = billingData.getOfferForPeriod(billingPeriod).offerToken
					)
				)
				.setObfuscatedAccountId(
					Hasher.sha256Hex(session.getUserId2().toString())
				)
				.build()

			// Open dialog
			billingManager.launchBillingFlow2(this, billingFlowParams)

			// Stores the selected period's offer after the flow is launched, so the view model has
			// it when onPurchaseResult later calls onPurchase.
			viewModel.offerDetails = billingData.getOfferForPeriod(billingPeriod)
		}
	}

	private fun trackOpened() {
		val source = openedFrom.toTrackingSource()
		PremiumScreenOpen(source, null).also(analytics::track)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Lets content draw behind the system bars; the SideEffect below makes those bars
		// transparent to match.
		WindowCompat.setDecorFitsSystemWindows(window, false)
		readOpenedFrom()
		startBillingConnection()

		setContent {
			SurgeComposeTheme {

				val systemBarStyle = rememberSystemUiController()
				val isLight = MaterialTheme.colors.isLight
				// Runs after every successful composition, so the bar colours and the light-theme
				// icon choice follow the current theme.
				SideEffect {
					systemBarStyle.setSystemBarsColor(Color.Transparent)
					systemBarStyle.setNavigationBarColor(Color.Transparent, isLight)
				}

				PremiumScreen(
					viewState = viewModel.state.collectAsState().value,
					onPeriodSelected = viewModel::selectPeriod,
					onRestore = {
						viewModel.expandProducts()
					},
					onDismiss = ::finish,
					onSubscribeClick = { period, discount ->
						subscribeClick(
							billingPeriod = period,
							pricePercentSaved = discount
						)
					}
				)
			}
		}

		// A restored instance has a saved state, so recreation such as rotation does not log a
		// second screen-open event.
		if (savedInstanceState == null) {
			trackOpened()
		}
	}
}
