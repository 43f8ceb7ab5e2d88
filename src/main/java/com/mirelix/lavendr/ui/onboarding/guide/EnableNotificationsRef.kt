/*
 * Forwards the enable-notifications tap to the activity's click handler, passing no arguments.
 */
package com.mirelix.lavendr.ui.onboarding.guide

internal class EnableNotificationsRef(private val activity: OnboardingGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.onEnableNotificationsClick()
  }
}
