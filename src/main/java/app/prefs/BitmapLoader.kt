package app.prefs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import logging.Logger
import java.net.URL
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.withSign

/** Bitmaps from a photo address, or from a BlurHash placeholder string. */
object BitmapLoader {
    private val downloads = Executors.newCachedThreadPool()
    private const val CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"

    /**
     * Downloads and decodes the photo, waiting for it; null for no address or a failed load. The
     * caller waits for the download, so it must not call from the main thread.
     */
    fun decodeBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        return try {
            downloads.submit<Bitmap?> { URL(url).openStream().use(BitmapFactory::decodeStream) }.get()
        } catch (e: Exception) {
            Logger.warn("Bitmap not loaded from $url", e)
            null
        }
    }

    /** A list card's or a preview's placeholder: the BlurHash drawn at the default size. */
    fun load(blurHash: String?): Bitmap? = decode(blurHash)

    /** Draws the BlurHash at the given size; null when the text is no valid BlurHash. */
    fun decode(blurHash: String?, width: Int = 32, height: Int = 32): Bitmap? {
        if (blurHash == null || blurHash.length < 6) return null
        val sizeFlag = decode83(blurHash, 0, 1) ?: return null
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        if (blurHash.length != 4 + 2 * numX * numY) return null
        val maxAc = ((decode83(blurHash, 1, 2) ?: return null) + 1) / 166f
        val colors = Array(numX * numY) { i ->
            if (i == 0) decodeDc(decode83(blurHash, 2, 6) ?: return null)
            else decodeAc(decode83(blurHash, 4 + i * 2, 6 + i * 2) ?: return null, maxAc)
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0f
                var g = 0f
                var b = 0f
                for (j in 0 until numY) {
                    for (i in 0 until numX) {
                        val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                        val color = colors[i + j * numX]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                pixels[x + width * y] = Color.rgb(linearToSrgb(r), linearToSrgb(g), linearToSrgb(b))
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun decode83(text: String, from: Int, to: Int): Int? {
        var value = 0
        for (index in from until to) {
            val digit = CHARACTERS.indexOf(text[index])
            if (digit < 0) return null
            value = value * 83 + digit
        }
        return value
    }

    private fun decodeDc(value: Int) = floatArrayOf(
        srgbToLinear(value shr 16), srgbToLinear((value shr 8) and 255), srgbToLinear(value and 255)
    )

    private fun decodeAc(value: Int, maxAc: Float) = floatArrayOf(
        signedSquare((value / (19 * 19) - 9) / 9f) * maxAc,
        signedSquare(((value / 19) % 19 - 9) / 9f) * maxAc,
        signedSquare((value % 19 - 9) / 9f) * maxAc,
    )

    private fun signedSquare(value: Float) = (value * value).withSign(value)

    private fun srgbToLinear(channel: Int): Float {
        val v = channel / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) (v * 12.92f * 255 + 0.5f).toInt()
        else ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).roundToInt().coerceIn(0, 255)
    }
}
