package com.mirelix.lavendr.ui.chat

/**
 * Wraps ChatActivity.verifyProfile as a no-argument callback that returns Unit.
 */
internal class VerifyProfileReference(private val receiver: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.verifyProfile()
  }
}
