/*
 * Closes the sheet first, then sends the chosen StickerType through the activity's view model as a
 * sticker message.
 */
package com.mirelix.lavendr.ui.chat

import app.model2.StickerType
import app.ui.components.SheetController

internal class StickerSelectedLambda(private val sheet: SheetController, private val activity: ChatActivity) : Function1<StickerType, Unit> {
  override fun invoke(sticker: StickerType) {
    sheet.dismiss()
    activity.viewModel.sendStickerMessage(sticker
    )
  }
}
