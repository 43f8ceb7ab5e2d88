/*
 * Passes each observed Boolean and nullable Long unchanged to the view model's updateFlag.
 */
package com.mirelix.lavendr.ui.chat

class ChatFlagCallback(
  private val activity: ChatActivity
): Function2<Boolean, Long?, Unit> {
  override fun invoke(b: Boolean, l: Long?) {
    activity.getViewModel().updateFlag(b, l)
  }
}
