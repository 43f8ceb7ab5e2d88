// Stand-in for the device's camera (the host has none): what each of its two lenses sees, as a plain
// picture. The front lens sees the user, a skin-coloured oval (a face to the face-check stand-in in
// stubs/com/google/mlkit/vision/) on slate; the back lens sees a sky over grass, no face.
package stubs.camera

import android.graphics.Bitmap

object DeviceCamera {
    private const val WIDTH = 480
    private const val HEIGHT = 640
    private const val SLATE = 0xFF607D8B.toInt()
    private const val SKIN = 0xFFE0A080.toInt()
    private const val SKY = 0xFF90CAF9.toInt()
    private const val GRASS = 0xFF81C784.toInt()

    fun picture(front: Boolean): Bitmap {
        val pixels = IntArray(WIDTH * HEIGHT) { i ->
            val x = (i % WIDTH - WIDTH / 2) / (WIDTH / 4f)
            val y = (i / WIDTH - HEIGHT / 2) / (HEIGHT / 4f)
            when {
                front -> if (x * x + y * y <= 1f) SKIN else SLATE
                i / WIDTH < HEIGHT * 2 / 3 -> SKY
                else -> GRASS
            }
        }
        return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
    }
}
