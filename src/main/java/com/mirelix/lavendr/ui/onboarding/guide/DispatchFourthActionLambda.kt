/*
 * Sends OnboardingEmailVerificationSkipTap to the activity's analytics on each call, and is wired
 * as emailVerificationPhotoActionInvoked.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchFourthActionLambda(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.analytics.track(AnalyticsEvent.OnboardingEmailVerificationSkipTap)
  }
}
