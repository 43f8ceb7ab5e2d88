/*
 * Owns at most one MediaRecorder, made by the subclass on the first prepare; later prepare calls
 * reuse it and ignore their url until release clears it.
 */
package app.voice

import android.media.MediaRecorder

abstract class MediaRecorderHolder {

    private var recorder: MediaRecorder? = null

    abstract fun createRecorder(url: String): MediaRecorder

    /**
     * Gives 0 when no recorder exists.
     */
    protected fun getMaxAmplitude(): Int = recorder?.maxAmplitude ?: 0

    protected fun prepare(url: String): Unit {
        if (recorder == null) {
            recorder = createRecorder(url)
        }
        recorder?.prepare()
    }

    protected fun release(): Unit {
        recorder?.also {
            it.release()
            recorder = null
        }
    }

    protected fun stop(): Unit {
        recorder?.stop()
    }

    protected fun start(): Unit {
        recorder?.start()
    }
}
