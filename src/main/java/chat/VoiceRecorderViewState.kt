/*
 * Holds voice recorder display values, whose defaults describe an empty recording in the
 * RECORD_READY state.
 */
package chat

import app.model2.SendState

data class VoiceRecorderViewState(
    val amplitudes: List<Float> = emptyList(),
    val progress: Float = 0f,
    val duration: Long = 0L,
    val length: Int = 0,
    val state: SendState = SendState.RECORD_READY
)
