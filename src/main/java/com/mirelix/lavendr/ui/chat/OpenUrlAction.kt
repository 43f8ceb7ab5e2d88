/*
 * Opens the profileUrl of the user from otherUserOf() through an ACTION_VIEW intent, so the system
 * picks the app that handles it.
 */
package com.mirelix.lavendr.ui.chat

import android.content.Intent
import android.net.Uri

internal class OpenUrlAction(private val activity: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    activity.startActivity(
      Intent(
        Intent.ACTION_VIEW,
        Uri.parse(activity.otherUserOf().profileUrl)
      )
    )
  }
}
