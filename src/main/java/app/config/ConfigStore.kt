package app.config

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * ConfigSource over the app's private files directory.
 */
class ConfigStore(private val context: Context, private val parser: ConfigParser) : ConfigSource {

    override fun delete(uri: Uri?) {
        uri ?: return
        if (uri.scheme == "content") {
            context.contentResolver.delete(uri, null, null)
        } else {
            uri.path?.let { File(it).delete() }
        }
    }

    override fun deleteFile(uri: Uri?) = delete(uri)

    override fun createFile(subDir: String): File =
        File(File(context.filesDir, subDir).apply { mkdirs() }, parser.newFileName())
}
