package app.service

import android.app.Application
import android.net.Uri
import app.config.ConfigSource
import app.config.MediaLoaderBase
import java.io.File

/**
 * The voice messages recorded on this device, among the app's files under "audio".
 */
class ServiceClient(
    application: Application,
    private val filesHandler: ConfigSource,
) : MediaLoaderBase(mediaSubDir = "audio", filesHandler = filesHandler) {

    /** A new file on every read. */
    override val directory: File get() = resolveDirectory()

    private var recording: File? = null

    /** The file the next voice message is recorded into. */
    fun newRecording(): File = directory.also { recording = it }

    /** Deletes the last recording, one that is not sent. */
    fun clear() {
        recording?.let { filesHandler.deleteFile(Uri.fromFile(it)) }
        recording = null
    }
}
