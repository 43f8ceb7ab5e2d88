/*
 * Gives ImageView two shorthand calls that hand the view and their arguments to an ImageLoader,
 * with null, false or no-op defaults so callers name only what they need.
 */
package app.deeplink

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

fun ImageView.loadUri(uri: Uri?, placeholderRes: Int? = null, cornerRadiusRes: Int? = null, placeholder: Drawable? = null, imageProvider: ImageLoader) {
    imageProvider.loadImageFromUri(this, uri, placeholderRes, placeholder, cornerRadiusRes)
}

fun ImageView.loadString(imageUrl: String?,
                         placeholderRes: Int? = null,
                         cornerRadiusRes: Int? = null,
                         placeholder: Drawable? = null,
                         dontAnimate: Boolean = false,
                         circle: Boolean = false,
                         previewUrl: String? = null,
                         previewBitmap: Bitmap? = null,
                         imageProvider: ImageLoader,
                         onFailed: () -> Unit = {},
                         onReady: (Drawable) -> Unit = {}) {
    // Arguments follow loadImageFromUrl's order, which puts previewUrl and previewBitmap before
    // placeholderRes, not this function's order; a new parameter must be placed at matching
    // positions in both lists.
    imageProvider.loadImageFromUrl(this, imageUrl, previewUrl, previewBitmap, placeholderRes, placeholder, cornerRadiusRes, dontAnimate, circle, onFailed, onReady)
}
