/*
 * Closes the sheet first, then calls ChatActivity.openPremium on the hosting activity.
 */
package com.mirelix.lavendr.ui.chat

import app.ui.components.SheetController

internal class StickerDismissLambda(private val sheet: SheetController, private val activity: ChatActivity) : Function0<Unit> {
  override fun invoke() {
    sheet.dismiss()
    activity.openPremium()
  }
}
