// Stand-in for CropIwa's crop view (com.steelkiwi:cropiwa, not served): shows the image and crops
// the centred frame of the set aspect ratio. Only the members the photo upload screen calls.
package com.steelkiwi.cropiwa

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import app.imaging.AspectRatio
import app.imaging.BitmapCallback

class CropIwaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private var aspectRatio: AspectRatio = AspectRatio.UNDEFINED

    /** The overlay settings: they change the frame's drawing, which this stand-in leaves plain. */
    fun g() = OverlayConfig()

    /** The image settings: the frame's aspect ratio. */
    fun h() = ImageConfig()

    fun setImage(bitmap: Bitmap?) = setImageBitmap(bitmap)

    /** Crops [bitmap] to the largest centred frame of the aspect ratio and hands it to [callback]. */
    fun i(bitmap: Bitmap?, callback: BitmapCallback) {
        try {
            requireNotNull(bitmap) { "no image to crop" }
            val ratio = aspectRatio.takeUnless { it === AspectRatio.UNDEFINED }?.ratio
                ?: (bitmap.width.toFloat() / bitmap.height)
            var width = bitmap.width
            var height = (width / ratio).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (height * ratio).toInt()
            }
            callback.onBitmapLoaded(
                Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
            )
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    inner class OverlayConfig {
        fun m(dynamicCrop: Boolean) = this
        fun p(borderWidth: Float) = this
        fun o(minSize: Float) = this
        fun n(cornerSize: Float) = this
        fun b() = invalidate()
    }

    inner class ImageConfig {
        private var ratio = aspectRatio
        fun s(aspectRatio: AspectRatio) = apply { ratio = aspectRatio }
        fun b() {
            aspectRatio = ratio
            invalidate()
        }
    }
}
