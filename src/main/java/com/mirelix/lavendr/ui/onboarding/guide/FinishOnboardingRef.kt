/*
 * Calls the activity's finishOnboarding when onFinishOnboarding fires, unlike FinishRef, which
 * only calls finish.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class FinishOnboardingRef(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.finishOnboarding()
  }
}
