/*
 * Owns at most one MediaPlayer, created through the subclass's createPlayer on the first
 * setDataSourceAndPrepare. reset keeps the instance for reuse with a new source, while release
 * drops it so the next load builds a fresh player. All controls are no-ops while no player exists.
 */
package app.voice

import android.media.MediaPlayer
import androidx.lifecycle.LifecycleObserver
import errors.ErrorLogger

abstract class MediaPlayerHolder : LifecycleObserver {

    private var player: MediaPlayer? = null

    protected fun isPlaying(): Boolean = player?.isPlaying ?: false
    protected fun getCurrentPosition(): Int? = player?.currentPosition

    protected abstract fun createPlayer(): MediaPlayer

    /**
     * Preparation is asynchronous, so playback starts later from the subclass's prepared listener;
     * any exception, such as setDataSource on a player not reset, is only logged and the caller
     * gets no signal.
     */
    protected fun setDataSourceAndPrepare(url: String): Unit {
        try {
            if (player == null) {
                player = createPlayer()
            }
            player?.run {
                setDataSource(url)
                prepareAsync()
            }
        } catch (e: Exception) {
            ErrorLogger.log(e.localizedMessage)
        }
    }

    protected fun pause(): Unit {
        // The guard keeps pause from being called on a player that is not playing.
        if (isPlaying()) {
            player?.pause()
        }
    }

    protected fun release(): Unit {
        player?.release()
        player = null
    }

    protected fun reset(): Unit {
        player?.reset()
    }

    protected fun start() {
        // Skipped while already playing, so repeated start calls do not restart playback.
        if (!isPlaying()) {
            player?.start()
        }
    }
}
