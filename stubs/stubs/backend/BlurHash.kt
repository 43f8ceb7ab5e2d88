/*
 * STAND-IN (stubs/): the backend stand-in's BlurHash of a stored photo (the "blurhash" of a photo's
 * JSON, which the app draws while a photo is hidden or loading): 4x3 components of the image's
 * pixels, encoded in base 83 as the BlurHash format gives them.
 */
package stubs.backend

import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

object BlurHash {
    private const val CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"

    /** The BlurHash of an image file's bytes; null when they are no image ImageIO reads. */
    fun of(bytes: ByteArray, componentsX: Int = 4, componentsY: Int = 3): String? {
        val image = try { ImageIO.read(ByteArrayInputStream(bytes)) } catch (e: Exception) { null } ?: return null
        // Every pixel of a small image, a grid of about 64 x 64 of a large one
        val step = maxOf(1, maxOf(image.width, image.height) / 64)
        val xs = (0 until image.width step step).toList()
        val ys = (0 until image.height step step).toList()
        val factors = Array(componentsX * componentsY) { k ->
            val i = k % componentsX
            val j = k / componentsX
            val sum = DoubleArray(3)
            for (y in ys) for (x in xs) {
                val basis = cos(PI * i * x / image.width) * cos(PI * j * y / image.height)
                val rgb = image.getRGB(x, y)
                sum[0] += basis * toLinear(rgb shr 16 and 255)
                sum[1] += basis * toLinear(rgb shr 8 and 255)
                sum[2] += basis * toLinear(rgb and 255)
            }
            val scale = (if (k == 0) 1.0 else 2.0) / (xs.size * ys.size)
            DoubleArray(3) { sum[it] * scale }
        }
        val ac = factors.drop(1)
        val quantisedMax = if (ac.isEmpty()) 0 else
            (ac.maxOf { f -> f.maxOf(::abs) } * 166 - 0.5).toInt().coerceIn(0, 82)
        val maxValue = (quantisedMax + 1) / 166.0
        val dc = factors[0].let { (toSrgb(it[0]) shl 16) + (toSrgb(it[1]) shl 8) + toSrgb(it[2]) }
        return buildString {
            append(base83((componentsX - 1) + (componentsY - 1) * 9, 1))
            append(base83(quantisedMax, 1))
            append(base83(dc, 4))
            ac.forEach { f ->
                val q = f.map { ((it / maxValue).let { v -> abs(v).pow(0.5).withSign(v) } * 9 + 9.5).toInt().coerceIn(0, 18) }
                append(base83(q[0] * 19 * 19 + q[1] * 19 + q[2], 2))
            }
        }
    }

    private fun base83(value: Int, length: Int) = (1..length).joinToString("") { place ->
        CHARACTERS[value / 83.0.pow(length - place).toInt() % 83].toString()
    }

    private fun toLinear(channel: Int): Double = (channel / 255.0).let {
        if (it <= 0.04045) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4)
    }

    private fun toSrgb(value: Double): Int = value.coerceIn(0.0, 1.0).let {
        if (it <= 0.0031308) (it * 12.92 * 255 + 0.5).toInt() else ((1.055 * it.pow(1 / 2.4) - 0.055) * 255 + 0.5).toInt()
    }
}
