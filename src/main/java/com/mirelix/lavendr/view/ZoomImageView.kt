package com.mirelix.lavendr.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An image view that the user zooms with two fingers (1x to 4x). */
class ZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var scale = 1f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            imageMatrix = Matrix(imageMatrix).apply {
                postScale(next / scale, next / scale, detector.focusX, detector.focusY)
            }
            scale = next
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (scaleType != ScaleType.MATRIX) scaleType = ScaleType.MATRIX
        detector.onTouchEvent(event)
        return true
    }
}
