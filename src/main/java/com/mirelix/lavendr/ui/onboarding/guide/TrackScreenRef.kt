/*
 * Forwards each OnboardingScreen reported through trackScreen to the activity's own trackScreen
 * method.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class TrackScreenRef(private val activity: OnboardingGuideActivity) : (OnboardingScreen) -> Unit {
  override fun invoke(screen: OnboardingScreen) {
    activity.trackScreen(screen)
  }
}
