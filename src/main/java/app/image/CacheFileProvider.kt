package app.image

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import app.config.ConfigSource
import app.config.FileTypes
import app.config.MediaLoaderBase
import coil.ImageLoader

class CacheFileProvider(
    filesHandler: ConfigSource,
    private val imageLoader: ImageLoader,
    private val application: Application
) : MediaLoaderBase(
    mediaSubDir = FileTypes.Media.IMAGES,
    filesHandler = filesHandler
) {

    /**
     * This is a getter, so resolveDirectory() runs on every read and the result is never stored.
     */
    override val directory: File get() = resolveDirectory()

    /** A content Uri of a new image file, for the camera to write into. */
    fun createImageUri(): Uri =
        FileProvider.getUriForFile(application, application.packageName + ".fileprovider", directory)
}
