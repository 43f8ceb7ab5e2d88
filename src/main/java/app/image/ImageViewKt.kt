package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import ml.PlatformTools
import provider.holder.ComponentProvider

/**
 * Without a provider argument, a new ComponentProvider looks one up in the root scope on each
 * call.
 */
fun ImageView.load(
    data: String?,
    imageProvider: ImageProvider = object : ComponentProvider {
        val provider: ImageProvider by lazy(PlatformTools.defaultLazyMode()) {
            getComponent().registry().rootScope().get(ImageProvider::class, null, null)
        }
    }.provider,
    crossFade: Boolean = false,
    radius: Float? = null,
    placeholderDrawable: Drawable? = null
): ImageDisposable = imageProvider.load(
    imageView = this,
    data = data,
    crossFade = crossFade,
    radius = radius,
    placeholderDrawable = placeholderDrawable
)
