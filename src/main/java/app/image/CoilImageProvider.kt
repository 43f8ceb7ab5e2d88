/*
 * Requests images through a Coil image loader. load forwards to enqueueLoad, which builds a
 * request aimed at the ImageView and enqueues it, returning the handle wrapped in an
 * ImageDisposable so the caller can cancel it. fetchBitmap instead runs a request to completion
 * inside a coroutine, using the application context, and converts the resulting drawable to a
 * Bitmap, or gives null on error. isRadius picks how corners get rounded: through an animated
 * transformation or through Coil's static rounded-corner transformation.
 */
package app.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.appcompat.content.res.AppCompatResources
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.request.animatedTransformation
import coil.size.ViewSizeResolver
import coil.transform.Transformation
import coil.ImageLoader as CoilImageLoader
import coil.transform.RoundedCornersTransformation as RadiusTransformation

class CoilImageProvider constructor(
    private val imageLoader: CoilImageLoader,
    private val application: Application
) : ImageLoader {

    class ListenerAdapter(
        listener: ImageLoader.ImageLoaderTag?
    ) : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) { /* no-op */ }
        override fun onCancel(request: ImageRequest) { /* no-op */ }
        override fun onSuccess(request: ImageRequest, result: SuccessResult) { /* no-op */ }
        override fun onError(request: ImageRequest, result: ErrorResult) { /* no-op */ }
    }

    private fun enqueueLoad(
        view: ImageView,
        data: Any?,
        placeholder: Drawable? = null,
        radius: Float? = null,
        showProgress: Boolean = false,
        progressColor: Int? = null,
        isRadius: Boolean = false,
        listener: ImageLoader.ImageLoaderTag? = null,
    ): ImageDisposable {
        // Sizing from the view makes Coil wait until the ImageView is measured and decode at the
        // view's size rather than the source's full size.
        val request = ImageRequest.Builder(view.context)
            .data(data)
            .target(
                view
            )
            .size(ViewSizeResolver(view))
            .apply {
                // A placeholder that is passed in also serves as the error image. Only when there
                // is none can showProgress put a spinner in its place, and with neither the
                // request has no placeholder.
                placeholder?.let {
                    placeholder(it)
                    error(it)
                } ?: run {
                    if (showProgress) placeholder(
                        CircularProgressDrawable(view.context)
                            .apply {
                                strokeWidth = 10f
                                centerRadius = 40f
                                progressColor?.let { color -> setColorSchemeColors(color) }
                                start()
                            }
                    )
                }
            }
            .apply {
                // With isRadius, animatedTransformation is called on the request builder, so the
                // rounding is set as the request's animated transformation and this list stays
                // empty. Otherwise the static transformation is added to the list. A null radius
                // leaves the list empty either way.
                transformations(mutableListOf<Transformation>().apply {
                    radius?.let {
                        if (isRadius) {
                            animatedTransformation(RoundedCornersTransformation(it))
                        } else {
                            add(RadiusTransformation(it))
                        }
                    }
                })
            }
            .listener(ListenerAdapter(listener))
            .build()
        val disposable = imageLoader.enqueue(request)
        return ImageDisposable(disposable)
    }

    /**
     * This always passes isRadius = true, so any radius given here takes the animated
     * transformation route.
     */
    override fun load(
        imageView: ImageView,
        data: String?,
        crossFade: Boolean,
        radius: Float?,
        placeholderDrawable: Drawable?
    ) = enqueueLoad(
        view = imageView,
        data = data,
        placeholder = placeholderDrawable,
        radius = radius,
        showProgress = false,
        progressColor = null,
        isRadius = true,
        listener = null
    )

    override suspend fun fetchBitmap(
        uri: Uri,
        placeholderResId: Int?,
        usePalette: Boolean
    ): Any? {
        val request: ImageRequest = ImageRequest.Builder(application).data(uri)
            .apply {
                // A resource id that names no drawable is ignored. Otherwise that drawable is set
                // as the request's fallback.
                if (placeholderResId?.getDrawableIfResource() != null) {
                    fallback(placeholderResId.getDrawableIfResource())
                }

                // A palette reads the pixels, which hardware bitmaps do not allow.
                if (usePalette) allowHardware(false)
            }
            .build()

        // execute suspends until the request finishes. Both result types are handled, so the when
        // needs no else branch.
        val result = imageLoader.execute(request)
        return when (result) {
            is ErrorResult -> null
            is SuccessResult -> result.drawable.toBitmap()
        }
    }

    /** The drawable this id names, or null when it names none. */
    private fun Int.getDrawableIfResource(): Drawable? =
        runCatching { AppCompatResources.getDrawable(application, this) }.getOrNull()
}
