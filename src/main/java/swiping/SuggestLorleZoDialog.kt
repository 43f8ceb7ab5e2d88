/*
 * Shows a Compose bottom sheet that invites the user to send a LorleZo to the profile stored in
 * the fragment arguments. newInstance puts the profile in the arguments, and onCreateView reads it
 * back, logs a view event, marks the dialog as shown in preferences, and draws the content. The
 * send and dismiss taps each log their own event. Send hands the profile to openSendLorleZo.
 */
package swiping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.power_messages.SendLorleZoActivity
import org.koin.android.ext.android.inject

class SuggestLorleZoDialog : DialogFragment() {

	private val suggestViewModel: EventTracker by inject()
	private val statusHolder: UserPreferences by inject()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {

		// This is null when newInstance got null. The button title then formats with an empty
		// name.
		val swipedProfile =
			arguments?.getParcelable<PublicProfile?>("arg_public_profile")

		suggestViewModel.track(AnalyticsEvent.SwipingSendPmReminderView)
		// This runs on every view creation, so a recreated view logs the view event and sets the
		// flag again.
		statusHolder.isSuggestPMDialogShown = true

		return ComposeView(requireContext()).apply {
			setContent {
				SurgeComposeTheme {
					// When BottomDialog reports false, the fragment dismisses without logging the
					// dismiss-tap event.
					BottomDialog(true, setShowDialog = { if (!it) dismiss() }) {
						SuggestLorleZoContent(
							onSendClick = {
								suggestViewModel.track(AnalyticsEvent.SwipingSendPmReminderSendTap)
								openSendLorleZo(swipedProfile) },
							icon = {},
							buttonTitle = getString(R.string.suggest_pm_button_title, swipedProfile?.personal?.name.orEmpty()),
							dialogTitle = getString(R.string.suggest_pm_dialog_title),
							dialogBody = getString(R.string.suggest_pm_dialog_body),
							previewTitle = getString(R.string.suggest_pm_preview_title),
							onDismiss = {
								suggestViewModel.track(AnalyticsEvent.SwipingSendPmReminderDismissTap)
								dismiss()
							}
						)
					}
				}
			}
		}
	}

	/**
	 * With a null profile the send tap does nothing and the dialog stays open. It is dismissed
	 * only after the activity is started. On the deck, the deck gets the send screen's result.
	 */
	private fun openSendLorleZo(publicProfile: PublicProfile?) = publicProfile?.let {
		val intent = SendLorleZoActivity.createIntent(context = requireContext(), profile = publicProfile, unmatch = false)
		// This uses the launcher of the first sibling SwipingFragment in the parent manager. If
		// there is none, the activity starts plainly and no result comes back.
		parentFragmentManager.fragments.firstNotNullOfOrNull { (it as? SwipingFragment)?.sendLorleZoLauncher }?.launch(intent)
			?: startActivity(intent)
		dismiss()
	}

	companion object {

		fun newInstance(publicProfile: PublicProfile?) =
			SuggestLorleZoDialog().apply {
				arguments = Bundle().apply {
					// This key must match the one read in onCreateView.
					putParcelable("arg_public_profile", publicProfile)
				}
			}
	}
}
