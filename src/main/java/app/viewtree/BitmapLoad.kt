package app.viewtree

import android.graphics.Bitmap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

private const val BASE83 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"

/**
 * Decodes a photo's blur hash into a small placeholder bitmap; null when the hash is absent or
 * malformed.
 */
fun loadBitmap(blurHash: String?, width: Int = 20, height: Int = 30): Bitmap? {
    if (blurHash == null || blurHash.length < 6) return null
    return runCatching {
        val sizeFlag = decode83(blurHash, 0, 1)
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        if (blurHash.length != 4 + 2 * numX * numY) return null
        val maxValue = (decode83(blurHash, 1, 2) + 1) / 166f
        val colors = Array(numX * numY) { i ->
            if (i == 0) {
                val value = decode83(blurHash, 2, 6)
                floatArrayOf(toLinear(value shr 16), toLinear((value shr 8) and 255), toLinear(value and 255))
            } else {
                val value = decode83(blurHash, 4 + i * 2, 6 + i * 2)
                floatArrayOf(value / (19 * 19), (value / 19) % 19, value % 19).map { signedPow((it - 9) / 9f) * maxValue }.toFloatArray()
            }
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            val rgb = FloatArray(3)
            for (j in 0 until numY) for (i in 0 until numX) {
                val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                val color = colors[i + j * numX]
                for (c in 0..2) rgb[c] += color[c] * basis
            }
            pixels[x + y * width] = (0xFF shl 24) or (toSrgb(rgb[0]) shl 16) or (toSrgb(rgb[1]) shl 8) or toSrgb(rgb[2])
        }
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }.getOrNull()
}

private fun decode83(text: String, from: Int, to: Int): Int =
    (from until to).fold(0) { value, index -> value * 83 + BASE83.indexOf(text[index]).also { require(it >= 0) } }

private fun floatArrayOf(vararg values: Int) = values.map { it.toFloat() }

private fun signedPow(value: Float) = value.pow(2).withSign(value)

private fun toLinear(value: Int): Float {
    val c = value / 255f
    return if (c <= 0.04045f) c / 12.92f else ((c + 0.055f) / 1.055f).pow(2.4f)
}

private fun toSrgb(value: Float): Int {
    val c = value.coerceIn(0f, 1f)
    return if (c <= 0.0031308f) (c * 12.92f * 255 + 0.5f).toInt() else ((1.055f * c.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).toInt()
}
