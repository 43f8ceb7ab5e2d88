/*
 * Handles the record permission answer: a grant closes the sheet and hands the current media state
 * value to the video capture handler, while a denial shows the permission-denied toast and keeps
 * the sheet open.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.result.ActivityResultCallback
import com.mirelix.lavendr.R
import app.ui.components.SheetController
import chat.ChatInputMediaState

class RecordPermissionCallback(
  private val sheet: SheetController,
  private val activity: ChatActivity,
  private val mediaState: ChatInputMediaState,
  activity1: ChatActivity
): ActivityResultCallback<Boolean> {
  override fun onActivityResult(b: Boolean) {
    if (b) {
      this.sheet.dismiss()
      ChatActivity.videoCapture(this.activity)
        .onPermissionResult(this.mediaState.getCurrentValue())
    } else {
      this.activity.showToastRes(R.string.permission_denied)
    }
  }
}
