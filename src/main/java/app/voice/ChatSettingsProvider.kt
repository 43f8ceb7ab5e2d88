package app.voice

import androidx.lifecycle.LiveData
import app.model2.RecordState

/**
 * Records a chat voice message.
 */
interface ChatSettingsProvider {
    fun getState(): LiveData<RecordState>
    fun startRecording()
    fun stopRecording()
    fun reset()
    fun maxAmplitude(): Int
}
