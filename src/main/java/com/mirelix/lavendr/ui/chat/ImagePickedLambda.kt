/*
 * Passes a picked image's Uri, and whether it came from the camera, to ChatActivity.handleImage.
 */
package com.mirelix.lavendr.ui.chat

import android.net.Uri

internal class ImagePickedLambda(private val activity: ChatActivity) : Function2<Uri, Boolean, Unit> {
  override fun invoke(
    uri: Uri,
    fromCamera: Boolean,
  ) {
    activity.handleImage(uri = uri, fromCamera = fromCamera)
  }
}
