/*
 * Shows an image, animated or still, loaded from a URL. It uses a Coil image loader with an
 * animation decoder chosen by API level. The loader and a painter for the request are both built
 * in the composable body. The painter is then drawn by an Image with the caller's content scale
 * and modifier.
 */
package app.ui.components

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Precision

@Composable
fun GifImage(
    url: String?,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val imageLoader: ImageLoader

    val customComponent = ComponentRegistry.Builder()

    // ImageDecoder-based animation needs API 28; older devices fall back to the GIF decoder
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        customComponent.add(ImageDecoderDecoder.Factory())
    } else {
        customComponent.add(GifDecoder.Factory())
    }

    imageLoader = ImageLoader.Builder(context)
        .components(customComponent.build())
        .build()

    // INEXACT precision lets Coil decode at a size that only roughly fits the target instead of
    // exactly matching it. This can keep decoded images smaller when the source is larger than the
    // view.
    val painter = rememberAsyncImagePainter(ImageRequest.Builder(LocalContext.current)
        .data(url)
        .precision(Precision.INEXACT)
        .build(), imageLoader)

    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = scale
    )
}
