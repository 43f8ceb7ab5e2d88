/*
 * Plays voice messages from the current VoiceDetail, the state shared by play, pause, the focus
 * callbacks and the player listeners. play either loads a new url, which starts once asynchronous
 * preparation finishes, or resumes the loaded voice after asking for focus. While playing, a
 * coroutine on the main dispatcher reads the player position every delayMillis and pushes it to
 * the voice until playback ends. Transient focus losses pause and keep the voice so a later gain
 * resumes it; permanent loss, completion and ON_STOP reset progress, clear the voice and reset the
 * player. ON_DESTROY cancels the scope's job, ending any progress loop.
 */
package app.voice

import android.app.Application
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.mirelix.lavendr.model.entity.VoiceDetail
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import errors.ErrorLogger

abstract class VoicePlayerBase(
    private val app: Application
) : MediaPlayerHolder(),
    ChatSuggestionProvider,
    CoroutineScope {
    
    /**
     * The SupervisorJob keeps one failing progress coroutine from cancelling the others, and
     * Dispatchers.Main runs the player reads and progress updates on the main thread.
     */
    private val scope: CoroutineContext = SupervisorJob() + Dispatchers.Main 
    
    /**
     * 10 ms between reads is about 100 progress updates per second.
     */
    private val delayMillis = 10L

    override val coroutineContext: CoroutineContext
        get() = scope

    private var voice: VoiceDetail? = null

    protected val focusListener = AudioManager.OnAudioFocusChangeListener { onFocusChange(this, it) }
    protected val preparedListener = MediaPlayer.OnPreparedListener { onPrepared(this, it) }
    protected val completionListener = MediaPlayer.OnCompletionListener { onCompletion(this, it) }

    protected abstract fun requestFocus(app: Application): Boolean

    protected abstract fun abandonFocus(app: Application): Int

    private fun setVoice(voice: VoiceDetail?) {
        this.voice = voice
        voice?.also {
            it.startLoading()
            setDataSourceAndPrepare(it.url)
        }
    }

    // Updates the progress and repeats after a short delay while playback continues
    private suspend fun trackProgress(): Unit {
        // The position is reported before the playing check, so the position at pause or
        // completion is still delivered once.
        voice?.setProgress(getCurrentPosition() ?: 0)
        if (!isPlaying()) {
            return
        }
        // Suspends between reads; cancelling the scope's job ends the loop at this point.
        delay(delayMillis)
        trackProgress()
    }

    private fun startVoice(voice: VoiceDetail, skipFocusRequest: Boolean = false): Unit {
        if (skipFocusRequest || requestFocus(app)) {
            voice.startPlaying()
            start()
            // Launched in this scope, so ON_DESTROY's cancel also stops the loop.
            launch { trackProgress() }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After this cancel the scope's job is finished, so later launch calls start no new
        // progress loops.
        coroutineContext[Job]?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stop(voice)
        release()
    }

    /**
     * Resets the progress of the voice passed in, which can differ from the current one, and
     * always clears the current voice.
     */
    override fun stop(voice: VoiceDetail?) {
        voice?.resetProgress()
        this.voice = null
        abandonFocus(app)
        reset()
    }

    /**
     * The current voice is kept, so play with the same url resumes through startVoice without
     * reloading.
     */
    override fun pause(voice: VoiceDetail) {
        voice.stopPlaying()
        pause()
    }

    override fun play(voice: VoiceDetail): Unit {
        if (this.voice != null) {
            // Example: with voice A loaded, play(B) with another url resets A and loads B; play(A)
            // resumes A from its paused position.
            if (requireNotNull(this.voice).url != voice.url) {
                stop(requireNotNull(this.voice))
                setVoice(voice)
            } else {
                startVoice(voice)
            }
        } else {
            setVoice(voice)
        }
    }

    companion object {
        private fun onFocusChange(player: VoicePlayerBase, focusChange: Int) {
            when (focusChange) {
                // Permanent loss resets everything; the transient losses below only pause, keeping
                // the voice for the gain branch.
                AudioManager.AUDIOFOCUS_LOSS -> player.run { stop(requireNotNull(voice)) }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player.run { pause(requireNotNull(voice)) }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> player.run { pause(requireNotNull(voice)) }
                // Passes true because focus has just been gained, so no new request is made.
                AudioManager.AUDIOFOCUS_GAIN -> player.run { startVoice(requireNotNull(voice), true) }
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> ErrorLogger.log("AudioFocus request has failed")
                else -> ErrorLogger.log("Unexpected focus state: $focusChange")
            }
        }

        private fun onPrepared(player: VoicePlayerBase, ignored: MediaPlayer) {
            // Playback and progress tracking begin only after prepareAsync completes.
            player.startVoice(requireNotNull(player.voice))
        }


        private fun onCompletion(player: VoicePlayerBase, ignored: MediaPlayer) {
            // Passing the current voice resets its progress at the end of playback.
            player.stop(player.voice)
        }
    }
}
