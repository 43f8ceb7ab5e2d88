/*
 * On a grant, tells the photo capture handler the permission result is true; on a denial, shows
 * the permission-denied toast and leaves capture untouched.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.result.ActivityResultCallback
import com.mirelix.lavendr.R

class PhotoPermissionCallback(
  private val activity: ChatActivity,
  activity1: ChatActivity
): ActivityResultCallback<Boolean> {
  override fun onActivityResult(b: Boolean) {
    if (b) {
      ChatActivity.photoCapture(this.activity).onPermissionResult(true)
    } else {
      this.activity.showToastRes(R.string.permission_denied)
    }
  }
}
