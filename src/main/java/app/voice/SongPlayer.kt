package app.voice

import com.mirelix.lavendr.model.entity.SongDetail

/**
 * Plays a profile's favourite-song preview.
 */
interface SongPlayer {
    fun play(song: SongDetail)
    fun stop()
}
