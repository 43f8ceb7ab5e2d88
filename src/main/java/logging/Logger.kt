package logging

import android.util.Log
import diagnostics.LogTree

/**
 * The app's log: hands each message to the planted trees (none until plant() is called).
 * tag() sets the tag of the next message only.
 */
object Logger {
    private const val DEFAULT_TAG = "Lavendr"
    private val trees = mutableListOf<LogTree>()
    private var nextTag: String? = null

    @JvmStatic val instance: Logger get() = this

    @JvmStatic fun plant(tree: LogTree) { synchronized(trees) { trees.add(tree) } }

    @JvmStatic fun tag(tag: String): Logger = apply { nextTag = tag }

    private fun send(priority: Int, message: Any?, throwable: Throwable? = null) {
        val tag = nextTag ?: DEFAULT_TAG
        nextTag = null
        val text = message?.toString() ?: throwable?.message ?: "null"
        synchronized(trees) { trees.toList() }.forEach { it.log(priority, tag, text, throwable) }
    }

    @JvmStatic @JvmOverloads fun v(message: Any?, throwable: Throwable? = null) = send(Log.VERBOSE, message, throwable)
    @JvmStatic @JvmOverloads fun d(message: Any?, throwable: Throwable? = null) = send(Log.DEBUG, message, throwable)
    @JvmStatic @JvmOverloads fun i(message: Any?, throwable: Throwable? = null) = send(Log.INFO, message, throwable)
    @JvmStatic @JvmOverloads fun w(message: Any?, throwable: Throwable? = null) = send(Log.WARN, message, throwable)
    @JvmStatic @JvmOverloads fun e(message: Any?, throwable: Throwable? = null) = send(Log.ERROR, message, throwable)
    @JvmStatic @JvmOverloads fun a(message: Any?, throwable: Throwable? = null) = send(Log.ASSERT, message, throwable)

    @JvmStatic @JvmOverloads fun debug(message: Any?, throwable: Throwable? = null) = d(message, throwable)
    @JvmStatic @JvmOverloads fun log(message: Any?, throwable: Throwable? = null) = d(message, throwable)
    @JvmStatic @JvmOverloads fun info(message: Any?, throwable: Throwable? = null) = i(message, throwable)
    @JvmStatic @JvmOverloads fun logInfo(message: Any?, throwable: Throwable? = null) = i(message, throwable)
    @JvmStatic @JvmOverloads fun warn(message: Any?, throwable: Throwable? = null) = w(message, throwable)
    @JvmStatic @JvmOverloads fun warning(message: Any?, throwable: Throwable? = null) = w(message, throwable)
    @JvmStatic @JvmOverloads fun error(message: Any?, throwable: Throwable? = null) = e(message, throwable)
    @JvmStatic @JvmOverloads fun logError(message: Any?, throwable: Throwable? = null) = e(message, throwable)
    @JvmStatic fun logWithTag(tag: String, message: Any?) = tag(tag).d(message)
}
