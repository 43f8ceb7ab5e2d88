/*
 * Records microphone audio as AAC in an ADTS file at the voice's url and publishes each step as a
 * RecordState through LiveData. startRecording moves from prepared to in-progress and launches a
 * coroutine that writes the elapsed time into the voice every 100 ms. The coroutine stops once the
 * state leaves in-progress. stopRecording then measures the final duration and marks the take a
 * success only if it reached one second. Lifecycle callbacks stop and reset recording on ON_STOP
 * and cancel the coroutine job on ON_DESTROY.
 */
package app.voice

import android.media.MediaRecorder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.ext.createMediaRecorder
import app.ext.postedLiveData
import errors.ErrorLogger
import app.manager.ServiceClient
import app.model2.RecordState
import com.mirelix.lavendr.model.entity.VoiceDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.coroutines.CoroutineContext

class VoiceRecorder(
        private val voiceManager: ServiceClient,
        private val voice: VoiceDetail,
        lifecycle: Lifecycle
) : ChatSettingsProvider,
        MediaRecorderHolder(), CoroutineScope, LifecycleObserver {
    private val job = SupervisorJob()
    /**
     * Main keeps state writes on the main thread, and the SupervisorJob lets onDestroy cancel
     * every launched child at once.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    private val state = postedLiveData(RecordState.RECORD_IDLE)

    private val pollInterval = 100L

    /**
     * Wall-clock milliseconds taken just after start(); both the polling loop and stopRecording
     * measure from it.
     */
    private var recordStart = 0L

    init {
        lifecycle.addObserver(this)
    }

    override fun createRecorder(url: String): MediaRecorder = createMediaRecorder {
        setAudioSource(MediaRecorder.AudioSource.MIC)
        setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        setOutputFile(url)
        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        setOnInfoListener { _, what, _ ->
            ErrorLogger.info("Voice recording onInfo(): $what")
        }
        setOnErrorListener { _, what, _ ->
            ErrorLogger.error("Voice recording onError(): $what")
        }
    }.also {
        // The state becomes RECORD_PREPARED only after the recorder is built without throwing, and
        // startRecording checks for exactly that.
        setState(RecordState.RECORD_PREPARED)
    }

    override fun getState(): LiveData<RecordState> {
        return state
    }

    override fun startRecording() {
        try {
            prepare(voice.url)
            // If prepare did not reach RECORD_PREPARED, the call does nothing and leaves the state
            // unchanged.
            if (state.value == RecordState.RECORD_PREPARED) {
                start()
                recordStart = Date().time
                setState(RecordState.RECORD_PROGRESS)
                // The loop ends by itself once the state leaves RECORD_PROGRESS, or when onDestroy
                // cancels the job.
                launch {
                    updateDuration(recordStart)
                }
            }
        } catch (e: Exception) {
            // Any failure during prepare or start ends in RECORD_ERROR, not in the stop path's
            // RECORD_RECORD_FAILED.
            setState(RecordState.RECORD_ERROR)
            ErrorLogger.error(e.toString())
        }
    }

    override fun stopRecording() {
        try {
            if (state.value == RecordState.RECORD_PROGRESS) {
                stop()
                // For example, a start at 10000 and a stop at 10850 give 850 ms, which falls below
                // the one-second limit and fails.
                val elapsed = (Date().time - recordStart).toInt()
                voice.setLength(elapsed)
                voice.setProgress(elapsed)
                // a recording counts only if it lasted at least one second
                if (elapsed == 1000 || elapsed > 1000) {
                    setState(RecordState.RECORD_SUCCESS)
                } else {
                    releaseManager()
                    setState(RecordState.RECORD_RECORD_FAILED)
                }
            }
        } catch (e: RuntimeException) {
            // A RuntimeException thrown by stop() is treated like a too-short take: the manager is
            // cleared and the state becomes RECORD_RECORD_FAILED.
            releaseManager()
            setState(RecordState.RECORD_RECORD_FAILED)
        } finally {
            // release runs on every path, even when the state was not RECORD_PROGRESS.
            release()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        coroutineContext[Job]?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stopRecording()
        // Because reset runs right after stopping, any RECORD_SUCCESS or failure state is replaced
        // with RECORD_IDLE, and length and progress return to zero.
        reset()
    }

    override fun reset() {
        setState(RecordState.RECORD_IDLE)
        voice.setLength(0)
        voice.setProgress(0)
    }

    override fun maxAmplitude(): Int {
        return getMaxAmplitude()
    }

    private fun releaseManager() {
        voiceManager.clear()
    }

    private fun setState(value: RecordState) {
        state.value = value
    }

    /**
     * Recurses every pollInterval (100 ms) while recording; once the state leaves RECORD_PROGRESS
     * it stops, and stopRecording writes the final duration.
     */
    private suspend fun updateDuration(startTime: Long) {
        // The time recorded so far is both the recording's length and the progress the recorder
        // sheet draws.
        if (state.value != RecordState.RECORD_PROGRESS) {
            return
        }
        val elapsed = (Date().time - startTime).toInt()
        voice.setLength(elapsed)
        voice.setProgress(elapsed)
        delay(pollInterval)
        updateDuration(startTime)
    }
}
