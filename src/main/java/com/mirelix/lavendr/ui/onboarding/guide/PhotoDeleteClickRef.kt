/*
 * Passes the photo the user chose to delete to the view model's delete handler.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class PhotoDeleteClickRef(private val viewModel: OnboardingViewModel) : (PhotoViewItem) -> Unit {
  override fun invoke(photo: PhotoViewItem) {
    viewModel.onPhotoDeleteClick(photo)
  }
}
