/*
 * Reports the photo whose image failed to load to the view model's error handler.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class OnPhotoLoadErrorRef(private val viewModel: OnboardingViewModel) : (PhotoViewItem) -> Unit {
  override fun invoke(photo: PhotoViewItem) {
    viewModel.onPhotoLoadError(photo)
  }
}
