/*
 * Shows a bottom-sheet pre-prompt that asks the user to allow notifications, built with Compose
 * inside a DialogFragment. newInstance stores a username and an optional profile photo in the
 * arguments Bundle, and onCreateView reads them back, records when the dialog was shown, then
 * renders the sheet. Allow requests the notification permission and tracks an allow event, while
 * the dismiss button tracks a dismiss event before closing the fragment.
 */
package swiping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import app.analytics.events.EventTracker
import app.analytics.events.AnalyticsEvent.SwipingNotifPrepromptDismissTap
import app.analytics.events.AnalyticsEvent.SwipingNotificationPrepromptAllowTap
import app.prefs.UserPreferences
import app.theme2.SurgeComposeTheme
import app.ui.PermissionChecker
import app.ui.components.BlurHashImage
import app.ui.components.BottomDialog
import com.mirelix.lavendr.R
import org.koin.android.ext.android.inject
import java.util.Date

class NotificationsDialogFragment : DialogFragment() {
  private val prefs by inject<UserPreferences>()
  private val viewModel by inject<EventTracker>()

  /**
   * Refreshes the last-shown date on each call, but writes the first-shown date only while it is
   * still null, so it keeps the earliest display.
   */
  private fun recordOpened() {
    prefs.notificationsDialogDisplayedDate = Date()
    if (prefs.notificationsDialogFirstDisplayedDate == null) {
      prefs.notificationsDialogFirstDisplayedDate = Date()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Runs on every view creation, so a recreated view also refreshes the last-shown date.
    recordOpened()
    // Falls back to an empty string when the key is absent, and is null when there is no arguments
    // Bundle at all.
    val username = arguments?.getString(ARG_USERNAME, "")
    val profilePhoto = arguments?.getString(ARG_PROFILE_PHOTO)
    return ComposeView(requireContext()).apply {
      setContent {
        SurgeComposeTheme {
          // Closing the sheet through this callback dismisses the fragment without tracking the
          // dismiss event that the dismiss button sends.
          BottomDialog(
            showDialog = true,
            setShowDialog = {
              this@NotificationsDialogFragment.dismiss()
            }
          ) {
            // The qualified name selects the BottomDialog in this package rather than the imported
            // one from app.ui.components.
            swiping.BottomDialog(
              positiveButtonAction = {
                PermissionChecker.requestNotifications(requireContext())
                viewModel.track(SwipingNotificationPrepromptAllowTap)
              },
              image = {
                Box(Modifier.padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
                  BlurHashImage(
                    profilePhoto, "", null, scale = ContentScale.Crop, modifier =
                    Modifier
                      .size(100.dp)
                      .clip(CircleShape)
                  )

                  // The 30dp badge sits at the top-end corner of the 100dp photo, shifted 5dp
                  // right and 5dp up so it overhangs the edge.
                  Image(
                    painterResource(R.drawable.ic_notification_badge),
                    contentDescription = null,
                    modifier = Modifier
                      .size(30.dp)
                      .offset(5.dp, (-5).dp)
                      .align(Alignment.TopEnd)
                  )
                }
              },
              title = getString(R.string.notifications_dialog_title, username),
              description = getString(R.string.notifications_dialog_message),
              positiveButtonText = getString(R.string.notifications_dialog_confirm),
              negativeButtonText = getString(R.string.notifications_dialog_cancel),
              dismiss = {
                viewModel.track(SwipingNotifPrepromptDismissTap)
                this@NotificationsDialogFragment.dismiss()
              })
          }
        }
      }
    }
  }

  companion object {
    private const val ARG_USERNAME = "arg_username"
    private const val ARG_PROFILE_PHOTO = "arg_profile_photo"

    /**
     * Arguments live in the Bundle, so the values survive when the system recreates the fragment.
     */
    fun newInstance(
      username: String,
      profilePhoto: String?
    ) = NotificationsDialogFragment().apply {
      arguments = Bundle().apply {
        putString(ARG_USERNAME, username)
        putString(ARG_PROFILE_PHOTO, profilePhoto)
      }
    }
  }
}
