/*
 * Shows SwipingGiftContent inside a BottomDialog within a fragment-hosted Compose view. It logs a
 * screen-view event when the view is created.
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
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog
import org.koin.android.ext.android.inject

/**
Dialog fragment that shows the swiping gift content in a bottom dialog.
 */
class SwipingGiftDialogFragment : DialogFragment() {

    /**
     * Koin resolves this lazily, on first access from trackScreen during onCreateView.
     */
    private val tracker: EventTracker by inject()

    companion object {

        fun create(): SwipingGiftDialogFragment {
            return SwipingGiftDialogFragment()
        }
    }

    private fun trackScreen() {
        tracker.trackScreenView(
            AnalyticsEvent.ScreenView.Screen.SwipingGiftDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs on each onCreateView call, so recreating the view logs another screen view.
        trackScreen()
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                SurgeComposeTheme {
                    // showDialog is fixed at true. Closing goes through the fragment's dismiss(),
                    // either when BottomDialog reports false or when the content's button is
                    // pressed.
                    BottomDialog(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() }
                    ) {
                        SwipingGiftContent(this@SwipingGiftDialogFragment::dismiss)
                    }
                }
            }
        }
    }
}
