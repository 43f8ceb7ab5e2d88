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
import dialog.BottomDialogContainer
import org.koin.android.ext.android.inject

/**
 * Bottom dialog offering a further rewind. Confirming hands control to onDismissListener.
 * Cancelling only logs the choice and closes.
 */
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
        // Logged in onCreateView, so it fires again whenever the view is recreated, such as after
        // a configuration change.
        viewModel.track(AnalyticsEvent.RewindFurtherDialogView)
        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    // The container's own dismiss path closes without logging; only the cancel
                    // button logs a dismiss event.
                    BottomDialogContainer(
                        cancelable = true,
                        onDismiss = { dismiss() }
                    ) {
                        // Confirm dismisses before running the listener. The listener is a plain
                        // field, so a recreated instance holds null and skips the call.
                        BottomDialog(
                            onOkTap = {
                                viewModel.track(AnalyticsEvent.RewindFurtherDialogHistoryTap)
                                dismiss()
                                onDismissListener?.invoke()
                            },
                            dialogIcon = {
                                Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                            },
                            title = getString(R.string.lc),
                            message = getString(R.string.kc),
                            okText = getString(R.string.M6),
                            cancelText = getString(R.string.B),
                            onCancelTap = {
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
