package app.config

import java.io.File

/**
 * A store of one kind of media among the app's files.
 */
abstract class MediaLoaderBase(
    private val mediaSubDir: String,
    private val filesHandler: ConfigSource
) {
    /** Where the next media file goes. */
    abstract val directory: File

    protected fun resolveDirectory(): File = filesHandler.createFile(mediaSubDir)
}

object FileTypes {
    object Media {
        const val IMAGES = "images"
    }
}
