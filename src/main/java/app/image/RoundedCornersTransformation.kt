/*
 * Works directly on the canvas Coil passes in for each frame. It builds a path covering everything
 * outside a rounded rectangle the size of the canvas, then paints that path transparent.
 */
package app.image

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.transform.AnimatedTransformation
import coil.transform.PixelOpacity

/**
 * A [AnimatedTransformation] that rounds the corners by clearing everything outside a rounded rectangle.
 */
class RoundedCornersTransformation constructor(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomLeft: Float,
    private val bottomRight: Float,
) : AnimatedTransformation {

    constructor(radius: Float) : this(radius, radius, radius, radius)

    init {

        require(
            topLeft >= 0
                    && topRight >= 0
                    && bottomLeft >= 0
                    && bottomRight >= 0
        ) {
            "All radii must be >= 0."
        }
    }

    override fun transform(canvas: Canvas): PixelOpacity {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            color = Color.TRANSPARENT
            // SRC mode writes the transparent color in place of the pixels beneath it. Blending
            // would leave those pixels unchanged.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        }
        val path = Path().apply {
            // The inverse fill type makes drawing the path cover only the area outside the
            // rectangle, which is the corners.
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left. A
        // radius of 16 puts 16 in all eight slots.
        val radiuses = FloatArray(8).also { radii ->
            radii[0] = topLeft
            radii[1] = topLeft
            radii[2] = topRight
            radii[3] = topRight
            radii[4] = bottomRight
            radii[5] = bottomRight
            radii[6] = bottomLeft
            radii[7] = bottomLeft
        }
        path.addRoundRect(
            0f, 0f, width, height, radiuses,
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
        return PixelOpacity.TRANSLUCENT
    }
}
