/*
 * Records OnboardingBioSkipTap through the activity's analytics each time firstBioActionInvoked
 * fires.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchFirstActionLambda(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.analytics.track(AnalyticsEvent.OnboardingBioSkipTap)
  }
}
