/*
 * Plays voice messages through the VoicePlayerBase flow while holding transient audio focus
 * through one AudioFocusRequest, built on first use and shared by requestFocus and abandonFocus.
 * Registering with the lifecycle in init lets the base class's ON_STOP and ON_DESTROY handlers
 * run. Each MediaPlayer made here reports preparation and completion to the base class listeners,
 * which start playback and progress tracking and stop it at the end.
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

class AudioFocusVoicePlayer(
    private val application: Application,
    lifecycle: Lifecycle
) : VoicePlayerBase(application) {

    /**
     * Built once on first access, so requestFocus and abandonFocus always work on the same request
     * object.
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
            // Duck losses reach focusListener instead of being handled by the system, and the base
            // class pauses the voice on them.
            setWillPauseWhenDucked(true)
            // A delayed grant makes requestFocus return false, and playback then starts when the
            // listener receives AUDIOFOCUS_GAIN.
            setAcceptsDelayedFocusGain(true)
            setOnAudioFocusChangeListener(focusListener)
        }
    }

    override fun requestFocus(app: Application): Boolean {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = audioManager.requestAudioFocus(focusRequest)
        // Only an immediate grant counts; FAILED and DELAYED both give false.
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
