/*
 * Shows a Compose bottom dialog inside a dialog fragment, prompting for a face picture. Creating
 * the view records display dates and a screen view. The positive button opens the profile editor,
 * sets a flag, then dismisses. The overridden dismiss logs continue or skipped depending on that
 * flag.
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
import app.ui.ClientInfo
import app.ui.components.BottomDialog
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import java.util.Date
import org.koin.android.ext.android.inject

class UploadFacePicDialogFragment : DialogFragment() {
    private val pictureRepository: ClientInfo by inject()
    private val userSettings: UserPreferences by inject()
    private val analytics: EventTracker by inject()

    /**
     * Set by the positive button before it calls dismiss, so dismiss logs Continue rather than
     * Skipped.
     */
    private var positiveClicked: Boolean = false

    private fun recordDialogOpened() {
        userSettings.setFacePicDisplayedDate(Date())
        // The displayed date is overwritten on every call, but the first-displayed date is written
        // only once, while it is still null.
        if (userSettings.getFacePicFirstDisplayedDate() == null) {
            userSettings.setFacePicFirstDisplayedDate(Date())
        }

        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.FacePicDialog)
    }

    override fun dismiss() {
        // Other closes, such as the content's dismiss callback or the hide callback, arrive
        // unflagged and are logged as skipped.
        if (positiveClicked) analytics.trackEvent(AnalyticsEvent.FacepicDialogContinue)
        else analytics.trackEvent(AnalyticsEvent.FacepicDialogSkipped)

        super.dismiss()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        recordDialogOpened()

        return ComposeView(requireContext()).apply {
                setContent {
                    SurgeComposeTheme {
                        // Hiding the dialog with setShowDialog(false) routes to the fragment's
                        // dismiss, so the close is still logged.
                        BottomDialog(showDialog = true, setShowDialog = { if (!it) dismiss() }) {
                            // The picker flag is true when the photo count argument (0 if there
                            // are no arguments) is below getNetworkType(). For example, 2 against
                            // 3 gives true.
                            BottomFacePicDialogContent(
                                positiveButtonAction = {
                                    startActivity(
                                        ProfileEditActivity.createIntent(
                                            context = requireContext(),
                                            uploadFacePicPhoto = true,
                                            showPickerIfNeeded = (arguments?.getInt(ARG_PHOTOS_COUNT)
                                                ?: 0) < pictureRepository.getNetworkType()
                                        )
                                    )
                                    positiveClicked = true
                                    dismiss()
                                },
                                dismiss = ::dismiss
                            )  
                        }
                    }
                }
        }
    }
    
    companion object {
        /**
         * Puts photosCount in the arguments bundle, which outlives fragment recreation, for the
         * picker check.
         */
        fun newInstance(photosCount: Int): UploadFacePicDialogFragment {
            val fragment = UploadFacePicDialogFragment()
            val args = Bundle()
            args.putInt(ARG_PHOTOS_COUNT, photosCount)
            fragment.arguments = args

            return fragment
        }
    }
}


const val ARG_PHOTOS_COUNT = "arg_photos_count"
