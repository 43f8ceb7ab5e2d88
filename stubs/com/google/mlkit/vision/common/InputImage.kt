/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common is not served): an upright
 * bitmap handed to a detector.
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
