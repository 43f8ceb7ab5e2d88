/*
 * Dismisses the given sheet when invoked and touches no other state.
 */
package com.mirelix.lavendr.ui.chat

import app.ui.components.SheetController

internal class SheetDismissLambda(private val sheet: SheetController) : Function0<Unit> {
  override fun invoke() {
    sheet.dismiss()
  }
}
