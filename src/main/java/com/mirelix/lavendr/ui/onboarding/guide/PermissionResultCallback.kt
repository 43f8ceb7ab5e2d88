/*
 * Receives a permission request's Boolean result and routes it to onPermissionResult, which can
 * also be called directly. When permission is granted, it launches the camera through the
 * permission checker and records TakePhoto as the activity's pending photo method. When permission
 * is denied, nothing happens.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import androidx.activity.result.ActivityResultCallback

import app.analytics.events.AnalyticsEvent

class PermissionResultCallback(private val activity: OnboardingGuideActivity) : ActivityResultCallback<Boolean> {
  override fun onActivityResult(result: Boolean) {
    onPermissionResult(result)
  }

  public fun onPermissionResult(granted: Boolean) {
    if (granted) {
      activity.permissionChecker.launchCamera()
      activity.pendingAction = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.TakePhoto
    }
  }
}
