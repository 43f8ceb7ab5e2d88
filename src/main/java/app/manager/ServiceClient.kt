package app.manager

import android.app.Application
import app.config.ConfigSource
import app.config.MediaLoaderBase
import java.io.File

/**
 * The chat's voice recordings among the app's files; clear() drops the ones not sent.
 */
class ServiceClient(
    private val application: Application,
    filesHandler: ConfigSource
) : MediaLoaderBase(mediaSubDir = VOICE, filesHandler = filesHandler) {

    override val directory: File get() = resolveDirectory()

    fun clear() {
        File(application.filesDir, VOICE).listFiles()?.forEach { it.delete() }
    }

    private companion object {
        const val VOICE = "voice"
    }
}
