/*
 * Shows an introductory bottom dialog built with Compose. Each time its view is created, it logs a
 * screen view and sets a preference flag to true. Callers create it through newInstance, which
 * stores the photo URL list in the fragment arguments. The content reads that list back and falls
 * back to an empty list when the arguments or the entry are missing.
 */
package app.talrovan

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
import org.koin.android.ext.android.inject

class TalroVanIntroductionDialog : DialogFragment() {

    private val analytics: EventTracker by inject()
    private val settings: UserPreferences by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.TalroVanOnboardingDialog)
        // The flag is written before any content is shown, so it is set even if the user closes
        // the dialog at once.
        settings.isShowTalrovanIntroDialog = true

        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialog(true, { dismiss() }) {
                        val photoUrls = arguments?.getStringArrayList(ARG_PHOTO_URLS)
                            ?.toList()
                            ?: emptyList()
                        TalroVanIntroductionDialogContent(
                            photoUrls = photoUrls,
                            dismiss = { dismiss() }
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_PHOTO_URLS = "arg_photo_urls"

        fun newInstance(photoUrls: List<String>): TalroVanIntroductionDialog {
            return TalroVanIntroductionDialog().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because Bundle only stores string lists
                    // as ArrayList.
                    putStringArrayList(ARG_PHOTO_URLS, ArrayList(photoUrls))
                }
            }
        }
    }
}
