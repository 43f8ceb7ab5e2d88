/*
 * Holds a song's url and id together with an observable playing state that play and pause switch.
 */
package com.mirelix.lavendr.model.entity

import androidx.lifecycle.MutableLiveData

class SongDetail(val url: String?, val id: String?) {

    /**
     * It starts false and is left out of equals and hashCode, so the same song compares equal
     * whether it is playing or not.
     */
    val isPlaying = MutableLiveData(false)

    /**
     * This sets the LiveData value directly, which has to happen on the main thread.
     */
    fun play() { isPlaying.value = true}
    fun pause() { isPlaying.value = false}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SongDetail) return false

        if (url != other.url) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SongDetail(url=$url, id=$id)"
    }

}
