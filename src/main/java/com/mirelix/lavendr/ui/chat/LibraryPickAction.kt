/*
 * Handles the pick-from-library choice: it closes the sheet, uploads the current media state value
 * through the media repository, then logs a photo-tap event with the Library source, with no
 * permission request.
 */
package com.mirelix.lavendr.ui.chat

import app.analytics.events.AnalyticsEvent
import app.ui.components.SheetController
import chat.ChatInputMediaState

class LibraryPickAction(
  private val sheet: SheetController,
  private val activity: ChatActivity,
  private val mediaState: ChatInputMediaState
): Function0<Unit> {
  override fun invoke() {
    this.sheet.dismiss()
    ChatActivity.mediaRepository(this.activity).upload(this.mediaState.getCurrentValue())
    ChatActivity.eventTracker(this.activity)
      .track(AnalyticsEvent.ChatDetailPhotoTap(AnalyticsEvent.ChatDetailPhotoTap.PhotoSource.Library))
  }
}
