/*
 * A single action whose effect depends on the current voice send state.
 */
package com.mirelix.lavendr.ui.chat

import app.model2.SendState

internal class VoiceStateAction(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        // RECORD_READY starts recording and RECORD_PROGRESS stops it. SEND_READY and
        // PREVIEW_PROGRESS both call previewVoiceRecording, and any other state does nothing.
        when (activity.viewModel.voiceState.value.state) {
            SendState.RECORD_READY -> activity.startVoiceRecording()
            SendState.RECORD_PROGRESS -> activity.stopVoiceRecording()
            SendState.SEND_READY -> activity.previewVoiceRecording()
            SendState.PREVIEW_PROGRESS -> activity.previewVoiceRecording()
            else -> Unit
        }
    }
}
