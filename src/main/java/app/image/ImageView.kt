package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Without a provider argument, a new KoinComponent looks one up in the root scope on each call.
 */
fun ImageView.load(
    data: String?,
    imageProvider: ImageLoader = object : KoinComponent {
        val provider: ImageLoader by inject()
    }.provider,
    crossFade: Boolean = false,
    radius: Float? = null,
    placeholderDrawable: Drawable? = null
): ImageDisposable = imageProvider.load(
    this,
    data,
    crossFade,
    radius,
    placeholderDrawable
)
