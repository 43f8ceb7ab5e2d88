package app.media.video

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import app.config.ConfigSource
import app.config.MediaLoaderBase
import java.io.File

/**
 * Reads the videos the user picks or records: a first frame for the thumbnail and the MIME type.
 */
class VideoFrameExtractor(
    filesHandler: ConfigSource,
    private val application: Application
) : MediaLoaderBase(mediaSubDir = VIDEOS, filesHandler = filesHandler) {

    override val directory: File get() = resolveDirectory()

    /** The frame at the start of the video, or null when it cannot be read. */
    fun extractFrame(uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(application, uri)
            retriever.getFrameAtTime(0)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    fun getMimeType(uri: Uri, contentResolver: ContentResolver): String? =
        contentResolver.getType(uri) ?: MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

    private companion object {
        const val VIDEOS = "videos"
    }
}
