/*
 * Handles profile events. An approved email verification sets the activity's photo flag and then
 * advances the view model's screen. A refreshed profile reloads the profile stream and shows a
 * message. All other events, including a verification with any non-approved status, are ignored.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus

import app.notifications.ProfileEvent

internal class EmailVerificationCollector(private val activity: OnboardingGuideActivity) {
  public suspend fun collectWithContinuation(event: ProfileEvent) {
    when {
      event is ProfileEvent.EmailVerification && event.status == EmailVerificationStatus.APPROVED -> {
        activity.setPhotoFlag(true)
        activity.viewModel.nextScreen()
      }
      event is ProfileEvent.ProfileRefreshed -> {
        activity.viewModel.profileStream.refresh()
        activity.showMessage(R.string.W9)
      }
    }
  }
}
