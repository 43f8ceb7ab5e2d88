/*
 * Passes the requested face-picture dialog visibility straight to the view model's setter.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class FacePicDialogSetter(private val viewModel: OnboardingViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setShowFacePicDialog(value)
  }
}
