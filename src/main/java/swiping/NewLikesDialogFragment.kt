/*
 * Shows a bottom dialog, drawn with Compose, that presents a NewLikes value and logs analytics for
 * its view, its dismissal and its see button. newInstance puts the NewLikes into the fragment
 * arguments, and onCreateView reads it back under the same key. Tapping the see button runs
 * onConfirm and then dismisses. Both dismiss paths log the same event before closing.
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
import com.mirelix.lavendr.entity.NewLikes
import org.koin.android.ext.android.inject

class NewLikesDialogFragment : DialogFragment() {

    private val viewModel: EventTracker by inject()

    /**
     * Set by the host and not kept in arguments, so after the system recreates the fragment it
     * stays null unless the host sets it again.
     */
    var onConfirm: (() -> Unit)? = null

    companion object {

        fun newInstance(newLikes: NewLikes): NewLikesDialogFragment =
            NewLikesDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_new_likes", newLikes)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newLikes: NewLikes? = arguments?.getParcelable("arg_new_likes")

        // Runs on every view creation, so a recreated view logs the event again.
        viewModel.track(AnalyticsEvent.NewLikesDialogView)

        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialog(
                        true,
                        setShowDialog = {
                            if (!it) {
                                viewModel.track(AnalyticsEvent.NewLikesDialogDismiss)
                                dismiss()
                            }
                        }
                    ) {
                        NewLikesDialogContent(
                            onShowNewLikesClick = {
                                viewModel.track(AnalyticsEvent.NewLikesDialogSeeButtonTap)
                                onConfirm?.invoke()
                                dismiss()
                            },
                            onDismiss = {
                                viewModel.track(AnalyticsEvent.NewLikesDialogDismiss)
                                dismiss()
                            },
                            newLikes = requireNotNull(newLikes)
                        )
                    }
                }
            }
        }
    }
}
