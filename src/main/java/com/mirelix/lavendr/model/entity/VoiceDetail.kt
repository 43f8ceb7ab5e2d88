/*
 * Holds the playback state of one voice clip as LiveData. Setters post new length, progress,
 * playing and loading values, and a MediatorLiveData derives a title value from progress and
 * length. Observers read the state through the getters, and the title recomputes only while the
 * mediator itself has an active observer.
 */
package com.mirelix.lavendr.model.entity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ext.postedLiveData

data class VoiceDetail(
    val url: String,
    private val duration: Int = 0
) {
    private val lengthData = postedLiveData(duration)
    private val progressData = postedLiveData(0)
    private val playingData = postedLiveData(false)
    private val loadingData = postedLiveData(false)
    /**
     * Recomputed from both progressData and lengthData whenever either emits, so it stays empty
     * until one of them does.
     */
    private val progressTitleData = MediatorLiveData<Long?>()

    fun getLength(): LiveData<Int> {
        return lengthData
    }

    fun getProgress(): LiveData<Int> {
        return progressData
    }

    fun getPlaying(): LiveData<Boolean> {
        return playingData
    }

    fun getProgressTitle(): LiveData<Long?> {
        return progressTitleData
    }

    init {
        progressTitleData.addSource(
            progressData
        ) { progressTitleData.setValue(computeProgressTitle()) }
        progressTitleData.addSource(
            lengthData
        ) { progressTitleData.setValue(computeProgressTitle()) }
    }

    fun setLength(length: Int) {
        lengthData.postValue(length)
    }

    fun startLoading() {
        loadingData.postValue(true)
    }

    fun stopPlaying() {
        playingData.postValue(false)
    }

    /**
     * Ends the loading state at the moment playback is marked as started.
     */
    fun startPlaying() {
        loadingData.postValue(false)
        playingData.postValue(true)
    }

    fun setProgress(progress: Int) {
        progressData.postValue(progress)
    }

    /**
     * Rewinds to zero and clears playing, so the title falls back to the length.
     */
    fun resetProgress() {
        progressData.postValue(0)
        playingData.postValue(false)
    }

    // Current progress when it is set and non-zero, otherwise the total length.
    private fun computeProgressTitle(): Long? {
        // With progress 0 and length 42 this yields 42, and with progress 7 it yields 7; it yields
        // 0 only when both values are null.
        return if (progressData.value != null && progressData.value != 0) {
            progressData.value?.toLong()
        } else if (lengthData.value != null) {
            lengthData.value?.toLong()
        } else {
            0L
        }
    }
}
