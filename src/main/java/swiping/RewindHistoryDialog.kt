/*
 * Shows a Compose bottom dialog inside a DialogFragment and records analytics through the injected
 * EventTracker. One event is tracked when the view is created, and one more for whichever action
 * the user takes. The positive action tracks its tap, closes the fragment and then calls
 * onDismissListener. The dismiss path only tracks and closes. The host must set the listener on
 * the instance returned by create() before the user taps, because nothing else assigns it.
 */
package swiping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.mirelix.lavendr.R
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog as BottomDialogContainer
import org.koin.android.ext.android.inject

class RewindHistoryDialog : DialogFragment() {

    companion object {
        fun create(): RewindHistoryDialog = RewindHistoryDialog()
    }

    private val viewModel: EventTracker by inject()

    // Called after the user confirms the dialog's main action.
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs in onCreateView, so the view event is tracked again each time the fragment's
        // view is rebuilt, such as after a configuration change, and not only once per dialog.
        viewModel.track(AnalyticsEvent.RewindFurtherDialogView)
        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialogContainer(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() }
                    ) {
                        // In the positive action, dismiss() runs before the listener, so the
                        // host's callback starts the next step while the fragment is already being
                        // removed.
                        BottomDialog(
                            positiveButtonAction = {
                                viewModel.track(AnalyticsEvent.RewindFurtherDialogHistoryTap)
                                dismiss()
                                onDismissListener?.invoke()
                            },
                            image = {
                                Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                            },
                            title = getString(R.string.lc),
                            description = getString(R.string.kc),
                            positiveButtonText = getString(R.string.M6),
                            negativeButtonText = getString(R.string.B),
                            dismiss = {
                                viewModel.track(AnalyticsEvent.RewindFurtherDialogDismiss)
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }
}
