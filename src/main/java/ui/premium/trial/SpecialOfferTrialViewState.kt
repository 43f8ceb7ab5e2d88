/*
 * Immutable snapshot that the trial view model publishes. Its defaults describe a Loading screen
 * with no plan, zero trial days, an empty price and a monthly cycle.
 */
package ui.premium.trial

import app.presence.CountItem
import app.presence.CycleLength
import billing.trial.TrialSpecialOfferPlanResponse

data class SpecialOfferTrialViewState(
  val planResponse: TrialSpecialOfferPlanResponse? = null,
  val planTag: String? = null,
  val productId: String? = null,
  val days: Int = 0,
  val priceString: String = "",
  val season: CountItem = CountItem.DEFAULT,
  val period: CycleLength = CycleLength.MONTHLY,
  val state: LoadState2 = LoadState2.Loading,
)
