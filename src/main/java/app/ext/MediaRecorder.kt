/*
 * Builds a new MediaRecorder and applies the setup block to it.
 */
package app.ext

import android.media.MediaRecorder

fun createMediaRecorder(build: MediaRecorder.() -> Unit): MediaRecorder {
    return MediaRecorder().apply(build)
}
