/*
 * Plays songs through the SongPlayerBase flow using the stream-based audio focus calls that
 * identify focus by listener rather than by a request object. Both requestFocus and abandonFocus
 * pass the same focusListener, so the focus taken for STREAM_MUSIC is the focus later released.
 * Every MediaPlayer it creates gets music-stream speech attributes before the base class listeners
 * are attached. Lifecycle registration in init lets the base class's ON_STOP handler release the
 * player.
 */
package app.voice

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle

@SuppressLint("InlinedApi")
class LegacySongPlayer(
    private val application: Application,
    lifecycle: Lifecycle
) : SongPlayerBase(application) {

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Runs from createPlayer, which the holder calls before setDataSource and prepareAsync, so the
     * attributes are set before the player is prepared.
     */
    private fun configureAudioAttributes(player: MediaPlayer): Unit {
        with(player) {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
        }
    }

    @Suppress("DEPRECATION")
    override fun requestFocus(app: Application): Boolean {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Focus is tied to focusListener; abandonFocus must pass that same listener to give it up.
        val result = audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        // Only GRANTED starts playback; any other result leaves the song loaded but silent.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun createPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            configureAudioAttributes(this)
            setOnPreparedListener(preparedListener)
            setOnCompletionListener(completionListener)
        }
    }

    @Suppress("DEPRECATION")
    override fun abandonFocus(app: Application): Int {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Returns the AudioManager result code; the base class ignores it.
        return audioManager.abandonAudioFocus(focusListener)
    }
}
