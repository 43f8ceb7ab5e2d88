/*
 * Wraps ChatActivity.onSavedPhrasesEditClick as a no-argument callback that returns Unit.
 */
package com.mirelix.lavendr.ui.chat

internal class SavedPhrasesEditReference(private val receiver: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    receiver.onSavedPhrasesEditClick()
  }
}
