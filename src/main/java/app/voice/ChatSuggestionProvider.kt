package app.voice

import com.mirelix.lavendr.model.entity.VoiceDetail

/**
 * Plays chat voice messages.
 */
interface ChatSuggestionProvider {
    fun play(voice: VoiceDetail)
    fun pause(voice: VoiceDetail)
    fun stop(voice: VoiceDetail?)
}
