/*
 * The voice sheet's effect body does nothing on start and returns a disposer that stops recording
 * and resets the preview.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class VoiceRecordingEffect(
    private val activity: ChatActivity,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = VoiceRecordingDisposer(activity)
}
