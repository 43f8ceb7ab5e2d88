package app.config

import android.net.Uri

/**
 * The app's own files: cached photos and media written on the device.
 */
interface ConfigSource {
    /** Deletes the file a content or file Uri names; a null Uri deletes nothing. */
    fun delete(uri: Uri?)

    fun deleteFile(uri: Uri?)
}
