/*
 * When a Giphy item is picked, it closes the sheet and the soft keyboard first. Then it asks the
 * view model to send that item as a message.
 */
package com.mirelix.lavendr.ui.chat

import app.ext.hideKeyboard
import app.ui.components.SheetController
import chat.GiphyItem

internal class OutgoingMessageLambda(
  private val sheet: SheetController,
  private val activity: ChatActivity,
) : Function1<GiphyItem, Unit> {
  override fun invoke(it: GiphyItem) {
    sheet.dismiss()
    activity.hideKeyboard()
    activity.viewModel.sendGiphyMessage(it)
  }
}
