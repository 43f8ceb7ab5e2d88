/*
 * Sends the recorded voice message, using the path and duration held in the view model, then hides
 * the sheet.
 */
package com.mirelix.lavendr.ui.chat

import app.ui.components.SheetController

internal class SendVoiceRecordingAction(
    private val activity: ChatActivity,
    private val sheet: SheetController,
) : () -> Unit {

    override fun invoke() {
        val detail = activity.viewModel.voiceDetail
        // This throws when no duration is held; for example, 2500 ms is sent as 2.5.
        activity.sendVoiceRecording(
            detail.recordingPath,
            // the duration is held in milliseconds and sent in seconds
            requireNotNull(detail.durationMillis.value?.let { it / 1000.0 }),
        )
        sheet.hide()
    }
}
