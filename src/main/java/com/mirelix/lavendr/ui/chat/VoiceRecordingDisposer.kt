/*
 * The disposal result for the voice sheet's effect: when disposed, it stops recording and resets
 * the preview.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.DisposableEffectResult

internal class VoiceRecordingDisposer(private val activity: ChatActivity) : DisposableEffectResult {

    override fun dispose() {
        activity.stopVoiceRecording()
        activity.resetVoicePreview()
    }
}
