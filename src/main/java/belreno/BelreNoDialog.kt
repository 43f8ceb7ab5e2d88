/*
 * Shows a bottom dialog about the likes limit, offering a way to the premium screen or a way to
 * close it. The renew time enters through newInstance, is stored in the fragment arguments, and is
 * read both by onCreate to schedule the expiration worker and by the CountdownState view model as
 * its parameter. The Compose content renders that view model's state, records analytics for
 * opening, the paywall tap and dismissal, and closes the dialog when the state reports the timer
 * expired.
 */
package belreno

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.adapter.CountdownState
import app.ui.components.BottomDialog
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.worker.NotifyBelreNoExpirationWorker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BelreNoDialog : DialogFragment() {

    private val analytics: EventTracker by inject()
    private val premiumViewModel: AppRemoteConfig by inject()

    /**
     * Scoped to this fragment through ownerProducer, so the state lives as long as the dialog; the
     * parameter is null when the fragment has no arguments.
     */
    private val belreNoViewModel by viewModel<CountdownState>(ownerProducer = { this }, parameters = {
        parametersOf(arguments?.getLong(ARG_RENEW_TIME))
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Schedule the worker that fires once the likes limit has been renewed.
        arguments?.getLong(ARG_RENEW_TIME)?.let { renewTime ->
            val delay = renewTime - System.currentTimeMillis()
            NotifyBelreNoExpirationWorker.scheduleExpiration(delay, requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so a recreated dialog records the open event again.
        analytics.track(AnalyticsEvent.OutOfLikesOpen)

        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialog(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() }
                    ) {
                        LikeLimitsContent(
                            belreNoViewModel.getState,
                            onPremiumClick = {
                                analytics.track(AnalyticsEvent.OutOfLikesPaywallButtonTap)
                                dismiss()
                                startActivity(
                                    PremiumActivity.newIntent(context, PremiumActivity.OpenedFrom.SWIPE_LIKES, premiumViewModel)
                                )
                            },
                            dismiss = {
                                analytics.track(AnalyticsEvent.OutOfLikesDismiss)
                                dismiss()
                            }
                        )
                    }
                }
                // Keyed on timerExpired, so this reruns when the flag changes and closes the dialog
                // once the likes limit has run out, including on first composition.
                LaunchedEffect(belreNoViewModel.getState.timerExpired) {
                    if (belreNoViewModel.getState.timerExpired) {
                        dismiss()
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_RENEW_TIME = "arg_renew_time"
        /**
         * Storing the time in arguments lets it survive fragment recreation, where onCreate and
         * the view model read it back.
         */
        fun newInstance(renewTime: Long) = BelreNoDialog().apply {
            arguments = Bundle().apply { putLong(ARG_RENEW_TIME, renewTime) }
        }
    }
}
