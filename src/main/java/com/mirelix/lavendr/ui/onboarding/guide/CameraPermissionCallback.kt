/*
 * Handles the index chosen in a list dialog during onboarding: 0 requests the camera permission
 * and 1 opens the photo library. The permission answer goes to a PermissionResultCallback bound to
 * the onboarding activity. The library path goes through that activity's permission checker and
 * then records Library as the pending photo method for analytics.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics.events.AnalyticsEvent
import dialog.ListDialogFragment

// Option 0 asks for the camera permission, option 1 picks a photo from the library.
internal class CameraPermissionCallback(
    private val fragment: ListDialogFragment,
    private val activity: OnboardingGuideActivity
) : (Int) -> Unit {
    override fun invoke(initiateAction: Int) {
        // Any index other than 0 or 1 falls through and does nothing.
        when (initiateAction) {
            0 -> {
                val hostActivity: ComponentActivity = if (fragment is Fragment)
                    fragment.requireActivity() else fragment as AppCompatActivity

                // The request is registered straight on the host's result registry under a fixed
                // key, with no lifecycle owner, and the returned launcher is used at once for the
                // camera permission.
                hostActivity.activityResultRegistry.register(
                    "request_permission",
                    ActivityResultContracts.RequestPermission(),
                    PermissionResultCallback(activity)
                ).launch(Manifest.permission.CAMERA)
            }
            1 -> OnboardingGuideActivity.getPermissionChecker(activity).launchGallery()
                .also {
                    // Set through also, so the Library method is recorded only after launchGallery
                    // returns.
                    OnboardingGuideActivity.setPendingAction(
                        activity,
                        AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.Library
                    )
                }
        }
    }
}
