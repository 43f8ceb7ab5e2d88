/*
 * Writes log messages to the Android system log, choosing the Log call from the entry's level and
 * adding the throwable's stack trace when one is attached.
 */
package app.logging.appender

import android.util.Log
import app.model.LogEntry
import app.model.LogLevel
import app.model.LogMessage

class ConsoleAppender(
    name: String,
    properties: Map<*, *>?
) : Appender(name, properties) {
    override fun append(log: LogEntry) {
        // Only LogMessage entries are written; any other LogEntry subtype is silently dropped.
        if (log is LogMessage) {
            if (log.throwable == null) {
                // Levels other than these five produce no output.
                when (log.level) {
                    LogLevel.Error -> Log.e(log.tag, log.message)
                    LogLevel.Warning -> Log.w(log.tag, log.message)
                    LogLevel.Info -> Log.i(log.tag, log.message)
                    LogLevel.Debug -> Log.d(log.tag, log.message)
                    LogLevel.Verbose -> Log.v(log.tag, log.message)
                    else -> {}
                }
            } else {
                // Same mapping as above, using the overloads that also print the throwable.
                when (log.level) {
                    LogLevel.Error -> Log.e(log.tag, log.message, log.throwable)
                    LogLevel.Warning -> Log.w(log.tag, log.message, log.throwable)
                    LogLevel.Info -> Log.i(log.tag, log.message, log.throwable)
                    LogLevel.Debug -> Log.d(log.tag, log.message, log.throwable)
                    LogLevel.Verbose -> Log.v(log.tag, log.message, log.throwable)
                    else -> {}
                }
            }
        }
    }

    /**
     * Properties are ignored; this appender has no settings.
     */
    override fun configure(properties: Map<*, *>?) {}
}
