/*
 * Holds the state of a special-offer free-trial screen and moves it between Loading, Data, Error
 * and Finish. onPlanLoaded reads the plan's pricing phases to work out the trial length in days,
 * the billing cycle, the formatted price and the season, then publishes them together as Data.
 * selectPlan records the chosen product and plan tag. startPurchase sends a Billing Purchase to
 * the backend and switches to Finish once the backend reports it active. Every change copies the
 * current state, so fields set by one call survive the others.
 */
package ui.premium.trial

import androidx.lifecycle.viewModelScope
import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import errors.ErrorLogger
import app.ext.formatPrice
import app.ext.produceActions
import logging.RemoteLogger
import app.core.ApiResult
import app.prefs.UserPreferences
import app.presence.CycleLength
import app.ui.base.BaseViewModel
import billing.trial.TrialSpecialOfferPlanResponse
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SpecialOfferTrialViewModel(
  private val specialOfferHelper: SpecialOfferManager,
  private val premiumRepository: PremiumApi,
  private val preferences: UserPreferences,
  private val eventTracker: EventTracker,
  private val remoteLogger: RemoteLogger

) : BaseViewModel() {

  /**
   * This is the only writer of screen state; observers get the read-only view exposed as state.
   */
  private val mutableState = MutableStateFlow(SpecialOfferTrialViewState())
  val state: StateFlow<SpecialOfferTrialViewState> = mutableState


  // The base class's showError() would win a call without a message and leave the trial screen loading.
  override fun showError() = showError(null)

  fun showError(message: String? = null) {
    mutableState.value = mutableState.value.copy(state = LoadState2.Error)
    remoteLogger.logError("Premium trial error $message")
  }

  override fun showLoading() {
    mutableState.value = mutableState.value.copy(state = LoadState2.Loading)
  }

  fun onPlanLoaded(planResponse: TrialSpecialOfferPlanResponse) {
    // The final copy builds on this snapshot, which keeps any planTag and productId already set by
    // selectPlan.
    val s = state.value
    val planPriceDetails = planResponse.plan
    // Length of the free pricing phase in days, 0 when there is none
    val days = try {
      val pricingPhases = planPriceDetails.pricingPhases
      val freePhase = pricingPhases.pricingPhaseList.firstOrNull {
        it.priceAmountMicros == 0L
      }
      val billingPeriod = freePhase?.billingPeriod
      // Keeps only the digits, so "P1W" gives 1. With no free phase both values are null, so days
      // ends as 0. A period with no digits throws NumberFormatException, which is caught below.
      val number = billingPeriod?.replace("[^0-9]".toRegex(), "")?.toInt() ?: 0
      // Strips each optional P together with the digit after it, leaving the unit letter. For
      // example, "P12M" becomes "M", so 12 months counts as 360 days.
      val type = billingPeriod?.replace("P*[0-9]".toRegex(), "")
      when (type) {
        "Y" -> number * 365
        "M" -> number * 30
        "W" -> number * 7
        else -> number
      }
    } catch (e: NumberFormatException) {
      e.printStackTrace()
      0
    }
    val priceString = planPriceDetails.formatPrice(true)
    val currentSeason = specialOfferHelper.currentSeason()
    val period = try {
      // The first paid phase decides the billing cycle. When none exists, the lambda reports to
      // ErrorLogger before requireNotNull throws.
      val defaultPhase = requireNotNull(
        planResponse.plan.pricingPhases.pricingPhaseList.firstOrNull {
          it.priceAmountMicros != 0L
        }
      ) { ErrorLogger.report("This cannot happen, offer has to have at least one non-free pricing phase") }
      val billingPeriod = defaultPhase.billingPeriod
      val numItt = billingPeriod.replace("[^0-9]".toRegex(), "").toInt()
      val type = billingPeriod.replace("P*[0-9]".toRegex(), "")
      // "P3M" maps to QUARTERLY, while a month count such as 2 maps to OTHER. Week and year counts
      // are not checked, so "P2W" still maps to WEEKLY.
      when (type) {
        "M" -> when (numItt) {
          1 -> CycleLength.MONTHLY
          3 -> CycleLength.QUARTERLY
          6 -> CycleLength.HALF_YEARLY
          else -> CycleLength.OTHER
        }
        "W" -> CycleLength.WEEKLY
        "Y" -> CycleLength.YEARLY
        else -> CycleLength.OTHER
      }
    } catch (e: NumberFormatException) {
      e.printStackTrace()
      CycleLength.OTHER
    }

    // Switching to Data here replaces any earlier Loading or Error state.
    mutableState.value = s.copy(
      days = days,
      priceString = priceString,
      season = currentSeason,
      planResponse = planResponse,
      period = period,
      state = LoadState2.Data
    )
  }

  fun startPurchase(purchase: Purchase) {
    viewModelScope.launch {
      mutableState.value = mutableState.value.copy(state = LoadState2.Loading)
      val premiumSendEntity = SendPremiumSendEntity(
        purchase.packageName,
        purchase.products.first(),
        purchase.purchaseToken,
      )
      // An error result, or a purchase the backend refuses, only records an analytics event, and
      // the state stays Loading. A verified purchase stores premium locally before switching to
      // Finish.
      produceActions { premiumRepository.sendPremium(premiumSendEntity) }.consumeEach { result ->
        val verified = result is ApiResult.SuccessResult && result.responseData.body()?.isActive() == true
        if (verified) {
          preferences.setPremium(true)
          mutableState.value = mutableState.value.copy(state = LoadState2.Finish)
        }

        // Results that are neither ErrorResult nor SuccessResult trigger neither branch.
        if (result is ApiResult.ErrorResult || (result is ApiResult.SuccessResult && !verified)) {
          eventTracker.track(
            AnalyticsEvent.FreeTrialPremiumErrorMessage(
              AnalyticsEvent.PremiumErrorMessage.PremiumErrorReason.Validation
            )
          )
        }
      }

    }
  }

  fun selectPlan(productId: String, planTag: String) {
    // Only these two fields change, so the load state and the parsed plan data stay as they are.
    mutableState.value = mutableState.value.copy(planTag = planTag, productId = productId)
  }
}
