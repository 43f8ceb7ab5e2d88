/*
 * Stops voice recording, then resets the voice preview, in that order.
 */
package com.mirelix.lavendr.ui.chat

internal class ResetPreviewAction(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        activity.stopVoiceRecording()
        activity.resetVoicePreview()
    }
}
