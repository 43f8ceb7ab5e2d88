/*
 * Plays songs through the SongPlayerBase flow while holding transient audio focus through one
 * AudioFocusRequest, built on first use and shared by requestFocus and abandonFocus. Registering
 * with the lifecycle in init is what lets the base class's ON_STOP handler run. Each MediaPlayer
 * made here reports preparation and completion to the base class listeners, which start and stop
 * the song.
 */
package app.voice

import android.app.Application
import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import app.ext.audioAttributes
import app.ext.audioFocusRequest

class AudioFocusSongPlayer(
    private val application: Application,
    lifecycle: Lifecycle
) : SongPlayerBase(application) {

    /**
     * Built once on first access and then reused, so the request that took focus is the same
     * object later passed to abandonFocus.
     */
    private val focusRequest by lazy { createFocusRequest() }

    init {
        lifecycle.addObserver(this)
    }

    private fun createFocusRequest(): AudioFocusRequest {
        return audioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            audioAttributes {
                @Suppress("DEPRECATION")
                setLegacyStreamType(AudioManager.STREAM_MUSIC)
            }
            // The system reports a duck loss to focusListener instead of lowering the volume
            // itself, and the base class stops the song on it.
            setWillPauseWhenDucked(true)
            // A request may come back as AUDIOFOCUS_REQUEST_DELAYED; requestFocus then returns
            // false and playback begins only when the listener later receives AUDIOFOCUS_GAIN.
            setAcceptsDelayedFocusGain(true)
            setOnAudioFocusChangeListener(focusListener)
        }
    }

    override fun requestFocus(app: Application): Boolean {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(focusRequest)
        // FAILED and DELAYED results both give false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun createPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            setOnPreparedListener(preparedListener)
            setOnCompletionListener(completionListener)
        }
    }

    override fun abandonFocus(app: Application): Int {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.abandonAudioFocusRequest(requireNotNull(focusRequest))
    }
}
