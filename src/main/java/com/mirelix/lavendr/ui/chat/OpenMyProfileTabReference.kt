/*
 * Wraps ChatActivity.openMyProfileTab as a no-argument callback for the chat bot content.
 */
package com.mirelix.lavendr.ui.chat

internal class OpenMyProfileTabReference(private val receiver: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.openMyProfileTab()
  }
}
