/*
 * Shows a Compose bottom dialog in a DialogFragment that offers to unlock rewinds and sends
 * confirming users to PremiumActivity. An analytics event is tracked when the view is created and
 * another for each action. The positive action tracks its tap, dismisses, then starts
 * PremiumActivity. It builds the intent with the ComposeView's context, the REWIND entry point and
 * the injected AppRemoteConfig. The dismiss action only tracks and closes. Unlike the history
 * dialog, it exposes no listener, so the host learns nothing about the user's choice.
 */
package swiping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.mirelix.lavendr.R
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import app.ui.components.BottomDialog as BottomDialogContainer
import org.koin.android.ext.android.inject

class RewindPremiumDialog : DialogFragment() {

    companion object {
        fun create(): RewindPremiumDialog = RewindPremiumDialog()
    }

    private val viewModel: EventTracker by inject()
    /**
     * The injected AppRemoteConfig is not read in this class. It is only passed on to
     * PremiumActivity.newIntent when the user confirms.
     */
    private val premiumViewModel: AppRemoteConfig by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view event is tracked in onCreateView, so a rebuilt view, such as after rotation,
        // logs it again.
        viewModel.track(AnalyticsEvent.UnlockRewindsDialogView)
        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialogContainer(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() }
                    ) {
                        BottomDialog(
                            positiveButtonAction = {
                                viewModel.track(AnalyticsEvent.UnlockRewindsDialogUnlockTap)
                                dismiss()
                                startActivity(
                                    PremiumActivity.newIntent(
                                        this@apply.context,
                                        PremiumActivity.OpenedFrom.REWIND,
                                        premiumViewModel
                                    )
                                )
                            },
                            image = {
                                Icon(imageVector = Icons.Default.Lock, contentDescription = null)
                            },
                            title = getString(R.string.nc),
                            description = getString(R.string.mc),
                            positiveButtonText = getString(R.string.oc),
                            negativeButtonText = getString(R.string.B),
                            dismiss = {
                                viewModel.track(AnalyticsEvent.UnlockRewindsDialogDismiss)
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }
}
