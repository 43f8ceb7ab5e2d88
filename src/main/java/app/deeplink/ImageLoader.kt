package app.deeplink

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

/**
 * Loads remote and local images into views, drawables and bitmaps (GlideImageProvider).
 */
interface ImageLoader {
    fun downloadDrawable(
        context: Context,
        imageUrl: String,
        sizeRes: Int? = null,
        circle: Boolean = false,
        cornerRadiusRes: Int? = null,
        onComplete: (Drawable?) -> Unit
    )

    fun downloadBitmap(context: Context, url: String?, sizeRes: Int? = null, onComplete: (Bitmap?) -> Unit)

    fun loadImageFromUrl(
        imageView: ImageView,
        imageUrl: String?,
        previewUrl: String?,
        previewBitmap: Bitmap?,
        placeholderRes: Int?,
        placeholder: Drawable?,
        cornerRadiusRes: Int?,
        dontAnimate: Boolean,
        circle: Boolean,
        onFailed: () -> Unit,
        onReady: (Drawable) -> Unit
    )

    fun loadImageFromUri(
        imageView: ImageView,
        uri: Uri?,
        placeholderRes: Int? = null,
        placeholder: Drawable? = null,
        cornerRadiusRes: Int? = null
    )
}
