package app.config

import android.net.Uri
import java.io.File

/**
 * The app's own files: cached photos and media written on the device.
 */
interface ConfigSource {
    /** Deletes the file a content or file Uri names; a null Uri deletes nothing. */
    fun delete(uri: Uri?)

    fun deleteFile(uri: Uri?)

    /** A new, not yet written file among the app's files of one kind. */
    fun createFile(subDir: String): File
}
