/*
 * Builds an AudioFocusRequest for a focus gain from a configuration block; inside that block,
 * configureAudioAttributes builds the AudioAttributes inline and sets them on the builder.
 */
package app.ext

import android.media.AudioAttributes
import android.media.AudioFocusRequest

fun AudioFocusRequest.Builder.configureAudioAttributes(build: AudioAttributes.Builder.() -> Unit): AudioFocusRequest.Builder {
	return setAudioAttributes(AudioAttributes.Builder().apply(build).build())
}

fun createAudioFocusRequest(focusGain: Int, build: AudioFocusRequest.Builder.() -> Unit): AudioFocusRequest {
	val builder = AudioFocusRequest.Builder(focusGain)
	build(builder)
	return builder.build()
}
