/*
 * Shows a remote image through a Coil painter, with a bitmap decoded from the BlurHash string
 * shown until the load succeeds. The decoded bitmap is kept across recompositions, and the request
 * is built from the URL with exact precision. When decoding gives null, only the Coil painter is
 * drawn. Otherwise a Crossfade switches between the bitmap and ProfileCardImage by load success,
 * unless showBitmap holds the bitmap in place.
 */
package app.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Precision
import app.prefs.BitmapLoader
import com.mirelix.lavendr.R
import profilecard.ProfileCardImage
import profilecard.ProfileCardImageConfig

@Composable
fun BlurHashImage(
    url: String?,
    blurHash: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit,
    showBitmap: Boolean = false,
    placeholder: Painter? = painterResource(R.drawable.q3),
    loading: Painter? = placeholder,
    error: Painter? = placeholder,
    config: ProfileCardImageConfig = ProfileCardImageConfig(),
) {
    // Keyed on blurHash, so decoding reruns only when the hash string changes, not on every
    // recomposition.
    val bitmap = remember(blurHash) {
        BitmapLoader.decode(
            blurHash,
        )
    }
    val context = LocalContext.current
    // Precision.EXACT has Coil decode the image at exactly the requested size rather than allowing
    // a larger one.
    val model = ImageRequest.Builder(context)
        .data(url.orEmpty())
        .precision(Precision.EXACT)
        .build()
    // Unless the caller overrides them, the loading and error painters are the same as
    // placeholder.
    val painter = rememberAsyncImagePainter(model, placeholder, error, loading)
    // Without a decoded bitmap there is nothing to fade from, so the Coil painter is drawn
    // directly.
    if (bitmap == null) {
        return Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = scale,
        )
    }

    // The target is a Boolean, so the fade runs only when the painter's state flips into or out of
    // Success.
    Crossfade(
        (painter.state is AsyncImagePainter.State.Success),
    ) { success ->
        when {
            // This branch comes first, so showBitmap keeps the blurred bitmap even after the photo
            // has loaded.
            showBitmap -> Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = scale,
            )

            // The loaded photo replaces the BlurHash, which shows while it loads.
            success -> ProfileCardImage(
                painter = painter,
                contentDescription = contentDescription,
                config = config,
                scale = scale,
                modifier = modifier,
            )

            else -> Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = scale,
            )
        }
    }
}
