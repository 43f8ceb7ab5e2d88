/*
 * Turns the Int received by secondPhotoActionInvoked into an OnboardingPhotoAdded analytics event
 * tracked through the activity.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchIntActionLambda(private val activity: OnboardingGuideActivity) : (Int) -> Unit {
  override fun invoke(value: Int) {
    activity.analytics.track(AnalyticsEvent.OnboardingPhotoAdded(value))
  }
}
