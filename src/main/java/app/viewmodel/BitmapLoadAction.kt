package app.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import app.ext.awaitFirstMatch
import image.BitmapImageProxy

internal class BitmapLoadAction(private val uris: List<Uri>, private val owner: PapaApi) {

    suspend operator fun invoke(
    ): Boolean {
        val items = mutableListOf<Bitmap>()
        for (uri in uris) {
            owner.imageProvider.fetchBitmap(uri)?.let(items::add)
        }
        return items.map { it.copy(Bitmap.Config.RGB_565, false)}
            .map { factory -> BitmapImageProxy.fromBitmap(factory, 0) }
            .let { images ->
            if (images.isNotEmpty()) {
                owner.faceDetector.awaitFirstMatch(images)
            } else {
                false
            }
        }
    }

}
