/*
 * Routes the upload tap to the activity rather than the view model, with no photo argument.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class PhotoUploadClickRef(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.onPhotoUploadClick()
  }
}
