/*
 * Tracks NotificationsPrepromptSkipTap through the activity's analytics each time
 * notificationPreActionInvoked fires, and takes no arguments.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent

internal class DispatchSecondActionLambda(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.analytics.track(AnalyticsEvent.NotificationsPrepromptSkipTap)
  }
}
