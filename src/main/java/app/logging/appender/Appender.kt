/*
 * Log sink base: append writes an entry, configure applies settings.
 */
package app.logging.appender

import app.model.LogEntry

abstract class Appender(
    val name: String,
    private val properties: Map<*, *>?
) {
    abstract fun append(log: LogEntry)
    abstract fun configure(properties: Map<*, *>?)
}
