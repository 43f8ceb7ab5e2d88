/*
 * Hosts OutOfPowerMessagesContent inside a BottomDialog rendered by a ComposeView, and connects it
 * to injected services. Creating the view logs a screen event and then builds the content.
 * powerState.isPremium2() is read for both the analytics screen and the countdown flag, and the
 * timer values come from outOfPowerViewModel.getState. A button tap goes to goPremium, which logs
 * the tap, opens PremiumActivity and closes the dialog.
 */
package app.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OutOfPowerMessagesDialogFragment : DialogFragment() {
  private val powerState: UserPreferences by inject()

  private val analytics: EventTracker by inject()

  private val premiumViewModel: AppRemoteConfig by inject()

  private val outOfPowerViewModel: SavedDateState by viewModel()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // This runs on every view creation, so each time the view is recreated another screen event is
    // logged.
    trackLorleZoView()
    return ComposeView(requireContext()).apply {
      setContent {
        SurgeComposeTheme {
          BottomDialog(
            showDialog = true,
            setShowDialog = { if (!it) dismiss() },
          ) {
            OutOfPowerMessagesContent(
              goPremium = { goPremium(it) },
              timerViewState = outOfPowerViewModel.getState,
              isCountdown = powerState.isPremium2()
            )
          }
        }
      }
    }
  }

  private fun goPremium(exploreClicked: Boolean) {
    // True marks the explore button and false the gold button, matching the flags sent by the
    // content.
    analytics.track(if (exploreClicked) AnalyticsEvent.LorleZoPopupExploreTap else AnalyticsEvent.LorleZoPopupGoNowTap)
    startActivity(
      PremiumActivity.newIntent(
        context = requireContext(),
        openedFrom = PremiumActivity.OpenedFrom.POWER_MESSAGE,
        remoteConfig = premiumViewModel
      )
    )
    // Dismissing after the launch means the dialog is gone when the user comes back from the
    // premium screen.
    dismiss()
  }

  private fun trackLorleZoView() {
    // This uses the same predicate as isCountdown, so the logged screen matches the form that is
    // shown.
    analytics.trackScreen(if (powerState.isPremium2()) AnalyticsEvent.ScreenView.Screen.OutOfPowerMessagesCountdown else AnalyticsEvent.ScreenView.Screen.OutOfPowerMessagesBuy)
  }

  companion object {
    /**
     * The fragment takes no arguments, so callers only need to show the returned instance.
     */
    fun create(): OutOfPowerMessagesDialogFragment {
      return OutOfPowerMessagesDialogFragment()
    }
  }


}
