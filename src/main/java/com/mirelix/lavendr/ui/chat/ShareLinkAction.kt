/*
 * Opens the shareUrl of the user from otherUserOf() through the openUrl extension.
 */
package com.mirelix.lavendr.ui.chat

import app.ext.openUrl

internal class ShareLinkAction(private val activity: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    activity.openUrl(activity.otherUserOf().shareUrl)
  }
}
