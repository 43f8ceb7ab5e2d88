/*
 * Asks for the camera permission when the take-photo option is chosen, hands the answer to
 * CameraPermissionCallback, and logs a photo-tap event with the TakePhoto source.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.analytics.events.AnalyticsEvent
import app.ui.components.SheetController
import chat.ChatInputMediaState

class CameraPermissionAction(
  private val activity: ChatActivity,
  private val sheet: SheetController,
  private val mediaState: ChatInputMediaState
): Function0<Unit> {
  override fun invoke() {
    // Picks the activity whose result registry is used; a Fragment would be swapped for its host
    // via requireActivity.
    var activity1: ComponentActivity = this.activity
    if ((activity1 as Any) is Fragment) {
      activity1 = (activity1 as Any as Fragment).requireActivity()
    }

    activity1.activityResultRegistry
      .register("request_permission",
          ActivityResultContracts.RequestPermission(),
          CameraPermissionCallback(this.sheet, this.activity, this.mediaState, this.activity))
      .launch("android.permission.CAMERA")
    // Tracked as soon as the prompt launches, so the event is logged whatever the user answers.
    ChatActivity.eventTracker(this.activity)
      .track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.TakePhoto))
  }
}
