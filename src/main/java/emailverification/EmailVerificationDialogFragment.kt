/*
 * Shows the email verification bottom sheet as a dialog fragment, drawing its Compose content from
 * the view model's state and passing taps to the view model or to the fragment's own handlers. The
 * entry point given to newInstance travels through the arguments bundle into the view model, and
 * each analytics method picks its event by that origin. Opening the mail app clears trackDismiss
 * before dismissing, so that path logs no dismissal.
 */
package emailverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.openEmailApp
import app.ext.showToastResource
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmailVerificationDialogFragment : DialogFragment() {

    /**
     * Built lazily on first access with the origin read from arguments; a missing or
     * non-FeedbackEntryPoint value falls back to CHAT, so the key must match the one newInstance
     * writes.
     */
    val viewModel: EmailVerificationViewModel by viewModel {
        val origin = arguments?.getSerializable("arg_origin") as? FeedbackEntryPoint ?: FeedbackEntryPoint.CHAT
        parametersOf(origin)
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires; on return it refreshes the email whatever the result code.
     */
    private val changeEmailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.refreshEmail()
        }

    private val analytics: EventTracker by inject()

    /**
     * Cleared only when the mail app opens and never set back, so a later dismiss of this instance
     * logs nothing.
     */
    private var trackDismiss = true

    private fun onEmailChange(email: String) {
        val intent = ChangeEmailActivity.createIntent(requireContext(), email)
        changeEmailLauncher.launch(intent)
        trackEmailChangeEvent()
    }

    private fun openMailApp() {
        // If context is null the mail app is not opened, yet the tap event below is still logged.
        context?.openEmailApp {
            trackDismiss = false
            dismiss()
        }
        trackMailAppEvent()
    }

    private fun trackEmailChangeEvent() {
        // SETTINGS falls into else, so a change-email tap from settings logs no event.
        when (viewModel.origin) {
            FeedbackEntryPoint.POWER_MESSAGE ->
                analytics.track(AnalyticsEvent.SwipingEmailVerifEmailChangeTap)
            FeedbackEntryPoint.CHAT ->
                analytics.track(AnalyticsEvent.ChatEmailVerificationEmailChangeTap)
            else ->
                Unit
        }
    }

    private fun trackMailAppEvent() {
        when (viewModel.origin) {
            FeedbackEntryPoint.POWER_MESSAGE ->
                analytics.track(AnalyticsEvent.SwipingEmailVerificationVerifyTap)
            FeedbackEntryPoint.CHAT ->
                analytics.track(AnalyticsEvent.ChatEmailVerificationVerifyTap)
            FeedbackEntryPoint.SETTINGS ->
                analytics.track(AnalyticsEvent.SettingsEmailVerificationVerifyTap)
            else ->
                Unit
        }
    }

    private fun trackScreenView() {
        when (viewModel.origin) {
            FeedbackEntryPoint.POWER_MESSAGE ->
                analytics.track(AnalyticsEvent.SwipingEmailVerificationPopUp)
            FeedbackEntryPoint.CHAT ->
                analytics.track(AnalyticsEvent.ChatEmailVerificationPopUp)
            FeedbackEntryPoint.SETTINGS ->
                analytics.track(AnalyticsEvent.SettingsEmailVerificationPopUp)
            else ->
                Unit
        }
    }

    /**
     * Every close goes through here, including the BottomDialog asking to hide; only a
     * POWER_MESSAGE origin with trackDismiss still true logs the dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        if (viewModel.origin == FeedbackEntryPoint.POWER_MESSAGE && trackDismiss) {
            analytics.track(AnalyticsEvent.SwipingEmailVerificationDismissed)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on each view creation, so a recreated view logs the pop-up event again.
        trackScreenView()
        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    val state by viewModel.state.collectAsState()
                    // showDialog is fixed at true; a request to hide becomes a fragment dismiss
                    // rather than local state.
                    BottomDialog(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() },
                    ) {
                        EmailVerificationDialogContent(
                            viewState = state,
                            onOpenMailApp = ::openMailApp,
                            onResendClick = viewModel::onVerifyClicked,
                            onChangeEmailClick = ::onEmailChange,
                            onDismissLimitReachedDialog = viewModel::dismissLimitDialog,
                        )
                    }
                    // Keyed on the event, this reruns whenever state.event changes, shows the
                    // toast only for EmailVerificationEventNone, then asks the view model to clear
                    // the event.
                    LaunchedEffect(state.event) {
                        when (state.event) {
                            EmailVerificationEvent.EmailVerificationEventNone ->
                                context?.showToastResource(R.string.S5)

                            else ->
                                Unit
                        }
                        viewModel.clearEvent()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores origin under the same key the view model factory reads.
         */
        fun newInstance(origin: FeedbackEntryPoint): EmailVerificationDialogFragment {
            return EmailVerificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("arg_origin", origin)
                }
            }
        }
    }
}
