/*
 * Closes the activity with finish() when onClose fires, without going through finishOnboarding.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class FinishRef(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
