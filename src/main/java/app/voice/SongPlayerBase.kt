/*
 * Drives song playback from the current SongDetail, the state shared by play, the focus callbacks
 * and the player listeners. play either loads a new url, which starts only once asynchronous
 * preparation finishes, or restarts the loaded song after asking for focus. stop pauses the song,
 * clears it, abandons focus and resets the player; every focus loss, playback completion and
 * lifecycle ON_STOP lead there. Subclasses supply the focus calls and a player wired to the three
 * listener fields.
 */
package app.voice

import android.app.Application
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.mirelix.lavendr.model.entity.SongDetail
import errors.ErrorLogger

abstract class SongPlayerBase(private val app: Application) : MediaPlayerHolder(), SongPlayer {

    private var song: SongDetail? = null

    /**
     * Kept as fields so the same listener objects are handed to the focus request, its release and
     * every player.
     */
    protected val focusListener = AudioManager.OnAudioFocusChangeListener { onFocusChange(this, it) }
    protected val preparedListener = MediaPlayer.OnPreparedListener { onPrepared(this, it) }
    protected val completionListener = MediaPlayer.OnCompletionListener { onPlaybackCompleted(this, it) }

    protected abstract fun requestFocus(app: Application): Boolean
    protected abstract fun abandonFocus(app: Application): Int

    private fun loadSong(song: SongDetail?): Unit {
        this.song = song
        // A song with a null url throws here.
        song?.let { setDataSourceAndPrepare(requireNotNull(it.url)) }
    }

    private fun startSong(detail: SongDetail, skipFocusRequest: Boolean = false): Unit {
        // Skipping the request is for the focus callback, where focus has just been gained.
        if (skipFocusRequest || requestFocus(app)) {
            detail.play()
            start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // stop resets the player first, then release frees it, so the next play creates a new
        // player.
        stop()
        release()
    }

    override fun stop() {
        song?.pause()
        song = null
        abandonFocus(app)
        reset()
    }

    override fun play(song: SongDetail): Unit {
        // Example: with song A loaded, play(B) with another url stops A and loads B; play(A) again
        // skips reloading and only asks for focus and starts.
        if (this.song != null) {
            if (requireNotNull(this.song).url != song.url) {
                stop()
                loadSong(song)
            } else {
                startSong(song)
            }
        } else {
            loadSong(song)
        }
    }

    companion object {
        private fun onFocusChange(player: SongPlayerBase, focusChange: Int) {
            when (focusChange) {
                // Every kind of focus loss, transient or duckable included, stops the song instead
                // of pausing it.
                AudioManager.AUDIOFOCUS_LOSS -> player.stop()
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.stop()
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> player.stop()
                // Passes true because this callback means focus is already held.
                AudioManager.AUDIOFOCUS_GAIN -> player.run { startSong(requireNotNull(song), true) }
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> ErrorLogger.log("AudioFocus request has failed")
                else -> ErrorLogger.log("Unexpected focus state: $focusChange")
            }
        }

        private fun onPrepared(player: SongPlayerBase, ignored: MediaPlayer) {
            // Starting waits for preparation, because the player cannot start until prepareAsync
            // finishes.
            player.startSong(requireNotNull(player.song))
        }


        private fun onPlaybackCompleted(player: SongPlayerBase, ignored: MediaPlayer) {
            // After completion the song is cleared, so playing it again reloads it from its url.
            player.stop()
        }
    }
}
