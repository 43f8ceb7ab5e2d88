/*
 * For the submitted text, it closes the sheet and sets the text as the view model's message text.
 * It then logs the ChatDetailSavedPhrasesSent analytics event.
 */
package com.mirelix.lavendr.ui.chat

import app.analytics.events.AnalyticsEvent
import app.ui.components.SheetController

internal class TextSubmitLambda(
  private val sheet: SheetController,
  private val activity: ChatActivity,
) : Function1<String, Unit> {
  override fun invoke(text: String) {
    sheet.dismiss()
    activity.viewModel.setMessageText(text)
    activity.analytics.send(AnalyticsEvent.ChatDetailSavedPhrasesSent)
  }
}
