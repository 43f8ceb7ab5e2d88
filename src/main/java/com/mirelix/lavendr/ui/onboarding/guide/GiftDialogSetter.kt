/*
 * Forwards the gift dialog's requested visibility to the view model's setter unchanged.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class GiftDialogSetter(private val viewModel: OnboardingViewModel) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    viewModel.setShowGiftDialog(value)
  }
}
