/*
 * Reacts to profile events: only an approved email verification marks the chat view model as
 * verified and then sends ChatBotDismiss, and every other event is ignored.
 */
package com.mirelix.lavendr.ui.chat

import app.notifications.ProfileEvent
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus

class VerificationCoroutine(
  private val activity: ChatActivity
) {
  suspend fun collectVerification(e: ProfileEvent) {
    if (e is ProfileEvent.EmailVerification && e.getStatus() == EmailVerificationStatus.APPROVED) {
      this.activity.getViewModel().setVerified(true)
      this.activity.getViewModel().events().send(ChatEvent.ChatBotDismiss)
    }
  }
}
