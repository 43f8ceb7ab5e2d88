package errors

import logging.Logger

/** Logs handled errors and unexpected states; setEnabled(false) silences it. */
object ErrorLogger {
    @Volatile private var enabled = true

    @JvmStatic fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    @JvmStatic @JvmOverloads fun log(message: Any?, throwable: Throwable? = null) { if (enabled) Logger.error(message, throwable) }
    @JvmStatic @JvmOverloads fun logError(message: Any?, throwable: Throwable? = null) = log(message, throwable)
    @JvmStatic @JvmOverloads fun error(message: Any?, throwable: Throwable? = null) = log(message, throwable)
    @JvmStatic @JvmOverloads fun report(message: Any?, throwable: Throwable? = null) = log(message, throwable)
    @JvmStatic @JvmOverloads fun warn(message: Any?, throwable: Throwable? = null) { if (enabled) Logger.warn(message, throwable) }
    @JvmStatic @JvmOverloads fun info(message: Any?, throwable: Throwable? = null) { if (enabled) Logger.info(message, throwable) }
}
