/*
 * Turns the Boolean from videoActionInvoked into an OnboardingBioContinueTap analytics event
 * tracked through the activity.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchBooleanActionLambda(private val activity: OnboardingGuideActivity) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    activity.analytics.track(AnalyticsEvent.OnboardingBioContinueTap(value))
  }
}
