/*
 * Passes a picked video's Uri, and whether it came from the camera, to ChatActivity.handleVideo.
 */
package com.mirelix.lavendr.ui.chat

import android.net.Uri

internal class VideoPickedLambda(private val activity: ChatActivity) : Function2<Uri, Boolean, Unit> {
  override fun invoke(
    uri: Uri,
    fromCamera: Boolean,
  ) {
    activity.handleVideo(uri = uri, fromCamera = fromCamera)
  }
}
