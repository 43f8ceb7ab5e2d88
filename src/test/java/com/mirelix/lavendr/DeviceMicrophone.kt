package com.mirelix.lavendr

import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The device's microphone (install with `@Config(shadows = [DeviceMicrophone::class])`): Robolectric's MediaRecorder
 * records state and writes nothing. This one hears silence and writes what it records to the output file at stop():
 * an AAC ADTS stream (AAC-LC, the set sampling rate, else the device's default 8 kHz, mono) of silent frames, 1024
 * samples each, as many as the time between start() and stop() on the device's clock holds.
 */
@Implements(MediaRecorder::class)
class DeviceMicrophone : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val path = outputPath ?: return
        if (outputFormat != MediaRecorder.OutputFormat.AAC_ADTS) return
        val rate = audioSamplingRate.takeIf { it > 0 } ?: 8000
        val frames = (SystemClock.elapsedRealtime() - startedAt) * rate / 1000 / 1024
        val frame = header(RATES.indexOf(rate), SILENCE.size) + SILENCE
        File(path).outputStream().buffered().use { out -> repeat(frames.toInt()) { out.write(frame) } }
    }

    /** The 7-byte ADTS header (MPEG-4, no CRC, AAC-LC, one channel) of a frame carrying [payload] bytes. */
    private fun header(rateIndex: Int, payload: Int): ByteArray {
        val length = 7 + payload
        return bytes(0xFF, 0xF1, (1 shl 6) or (rateIndex shl 2), (1 shl 6) or (length shr 11),
            length shr 3, ((length and 7) shl 5) or 0x1F, 0xFC)
    }

    private companion object {
        /** ADTS sampling frequency indexes. */
        val RATES = listOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

        /**
         * One silent raw AAC-LC frame for one channel: a single channel element (tag 0, global gain 160, a long
         * window, no scale factor bands, so no spectral data), then the end element, byte-aligned.
         */
        val SILENCE = bytes(0x01, 0x40, 0x20, 0x07)
    }
}

private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
