/*
 * Calls the view model's previousScreen when onBack fires, passing no arguments.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class PreviousScreenRef(private val viewModel: OnboardingViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.previousScreen()
  }
}
