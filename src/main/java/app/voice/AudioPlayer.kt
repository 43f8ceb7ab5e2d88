/*
 * Plays voice audio through a MediaPlayer tagged as speech on the music stream, and wires the
 * inherited prepared and completion listeners onto each new player. It requests transient audio
 * focus through the system AudioManager and gives it up through the same focus listener. The
 * constructor registers the instance with the given lifecycle.
 */
package app.voice

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle

class AudioPlayer(application: Application, lifecycle: Lifecycle) :
        VoicePlayerBase(application) {

    private fun configureAttributes(player: MediaPlayer) {
        with (AudioAttributes.Builder()) {
            // Both the legacy stream type and the content type go into one attribute set, so the
            // player keeps the music stream while being tagged as speech.
            setLegacyStreamType(AudioManager.STREAM_MUSIC)
            setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            player.setAudioAttributes(build())
        }
    }

    /**
     * Asks for transient focus and yields true only when the request is granted; any other result
     * yields false.
     */
    override fun requestFocus(app: Application): Boolean =
            with ((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)) {
                requestAudioFocus(
                        focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }

    override fun createPlayer(): MediaPlayer =
            with (MediaPlayer()) {
                configureAttributes(this)

                // add callbacks:
                setOnPreparedListener(preparedListener)
                setOnCompletionListener(completionListener)
                // The with block returns its last expression, so this line makes the configured
                // player the result.
                this
            }

    override fun abandonFocus(app: Application): Int =
            with ((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)) {
                abandonAudioFocus(focusListener)
            }

    init {
        // Registering here ties the base class's lifecycle callbacks to the given lifecycle.
        lifecycle.addObserver(this)
    }
}
