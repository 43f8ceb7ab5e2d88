package app.ext

import android.media.AudioAttributes
import android.media.AudioFocusRequest

/** Builds an AudioFocusRequest for the given focus gain. */
fun audioFocusRequest(focusGain: Int, build: AudioFocusRequest.Builder.() -> Unit): AudioFocusRequest =
    AudioFocusRequest.Builder(focusGain).apply(build).build()

/** Sets the request's AudioAttributes from a builder block. */
fun AudioFocusRequest.Builder.audioAttributes(build: AudioAttributes.Builder.() -> Unit): AudioFocusRequest.Builder =
    setAudioAttributes(AudioAttributes.Builder().apply(build).build())
