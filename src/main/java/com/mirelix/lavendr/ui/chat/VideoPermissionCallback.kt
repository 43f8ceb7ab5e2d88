/*
 * On a grant, tells the video capture handler the permission result is true; on a denial, shows
 * the permission-denied toast and leaves capture untouched.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.result.ActivityResultCallback
import com.mirelix.lavendr.R

class VideoPermissionCallback(
  private val activity: ChatActivity,
  activity1: ChatActivity
): ActivityResultCallback<Boolean> {
  override fun onActivityResult(b: Boolean) {
    if (b) {
      ChatActivity.videoCapture(this.activity).onPermissionResult(true)
    } else {
      this.activity.showToastRes(R.string.permission_denied)
    }
  }
}
