/*
 * Calls the view model's nextScreen when onNext fires, passing no arguments.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class NextScreenRef(private val viewModel: OnboardingViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.nextScreen()
  }
}
