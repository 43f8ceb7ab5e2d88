/*
 * Opens SnapVideoActivity for a video message, passing its id and key, the view model's current
 * chat user, which may be null, and true; the casts throw if the message is not a VideoMessage.
 */
package com.mirelix.lavendr.ui.chat

import android.content.Context
import com.mirelix.lavendr.activity.SnapVideoActivity
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.VideoMessage

class OpenVideoAction(
  private val activity: ChatActivity,
  private val view: ChatMessageView
): Function0<Unit> {
  override fun invoke() {
    val context: Context = this.activity
    context.startActivity(SnapVideoActivity.createIntent(context,
        (view.getMessage() as VideoMessage).getId(),
        this.activity.getViewModel().chatUserLiveData().value,
        (view.getMessage() as VideoMessage).getKey(),
        true))
  }
}
