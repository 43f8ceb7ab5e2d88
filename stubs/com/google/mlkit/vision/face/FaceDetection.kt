/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection is not served). It finds
 * faces as separate regions of skin-coloured pixels: each region that covers at least 1% of the
 * image is one face, its bounding box the face's box.
 */
package com.google.mlkit.vision.face

import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class Face(val boundingBox: Rect) {
    override fun toString() = "Face(boundingBox=$boundingBox)"
}

interface FaceDetector {
    fun process(image: InputImage): Task<List<Face>>
}

object FaceDetection {
    @JvmStatic
    fun getClient(): FaceDetector = SkinRegionFaceDetector
}

private object SkinRegionFaceDetector : FaceDetector {
    /** Pixels are sampled on a grid of at most this many cells a side. */
    private const val GRID = 64

    override fun process(image: InputImage): Task<List<Face>> = try {
        Tasks.forResult(detect(image))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun detect(image: InputImage): List<Face> {
        val bitmap = image.bitmap
        val step = maxOf(1, maxOf(bitmap.width, bitmap.height) / GRID)
        val cols = bitmap.width / step
        val rows = bitmap.height / step
        val skin = BooleanArray(cols * rows) { i -> isSkin(bitmap.getPixel((i % cols) * step, (i / cols) * step)) }
        val seen = BooleanArray(skin.size)
        val faces = mutableListOf<Face>()
        for (start in skin.indices) {
            if (!skin[start] || seen[start]) continue
            // Flood fill one region, keeping its size and bounds.
            var left = cols
            var top = rows
            var right = 0
            var bottom = 0
            var size = 0
            val stack = ArrayDeque(listOf(start))
            seen[start] = true
            while (stack.isNotEmpty()) {
                val i = stack.removeLast()
                val x = i % cols
                val y = i / cols
                size++
                left = minOf(left, x); right = maxOf(right, x)
                top = minOf(top, y); bottom = maxOf(bottom, y)
                for ((nx, ny) in listOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1)) {
                    val n = ny * cols + nx
                    if (nx in 0 until cols && ny in 0 until rows && skin[n] && !seen[n]) {
                        seen[n] = true
                        stack.addLast(n)
                    }
                }
            }
            if (size * 100 >= skin.size) {
                faces += Face(Rect(left * step, top * step, (right + 1) * step, (bottom + 1) * step))
            }
        }
        return faces
    }

    /** The usual RGB rule for skin tones in daylight. */
    private fun isSkin(pixel: Int): Boolean {
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        return r > 95 && g > 40 && b > 20 && maxOf(r, g, b) - minOf(r, g, b) > 15 &&
            r - g > 15 && r > b
    }
}
