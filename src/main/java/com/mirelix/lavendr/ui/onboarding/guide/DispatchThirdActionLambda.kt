/*
 * Tracks OnboardingAddMorePhotosSkipTap through the activity's analytics, is used as
 * addMorePhotosActionInvoked and takes no arguments.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchThirdActionLambda(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.analytics.track(AnalyticsEvent.OnboardingAddMorePhotosSkipTap)
  }
}
