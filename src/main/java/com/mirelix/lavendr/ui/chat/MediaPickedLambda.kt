/*
 * Routes a picked media item by its MediaType2. Images go to handleImage and videos go to
 * handleVideo. Any other MediaType2 value does nothing.
 */
package com.mirelix.lavendr.ui.chat

import android.net.Uri
import app.media.MediaType2
import com.mirelix.lavendr.R

internal class MediaPickedLambda(private val activity: ChatActivity) : Function3<Uri, Boolean, MediaType2, Unit> {
  override fun invoke(
    uri: Uri,
    fromCamera: Boolean,
    type: MediaType2,
  ) {
    when(type) {
      MediaType2.Image -> activity.handleImage(uri = uri, fromCamera = fromCamera)
      MediaType2.Video -> activity.handleVideo(uri = uri, fromCamera = fromCamera)
      // An unsupported pick is not passed on. The user only sees a toast built from string
      // resource p4.
      MediaType2.Unsupported -> activity.showToast(activity.getString(R.string.p4))
      else -> Unit
    }
  }
}
