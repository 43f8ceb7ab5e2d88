/*
 * Keeps analytics events in memory for a debug log. onResult turns each AnalyticsEvent into a
 * LogEvent and appends it to the list that events exposes. onMessage and onError ignore their
 * input.
 */
package app.debug

import app.analytics.events.AnalyticsEvent
import app.analytics.events.ErrorInfo
import app.analytics.events.EventSink

class DebugEventTracker : EventSink, LogSource {
    private val loggedEvents = mutableListOf<LogEvent>()
    /**
     * Same list object as the logged events, so readers see later additions.
     */
    override val events: List<LogEvent> = loggedEvents
    override fun onMessage(userId: String) {
    }

    private fun addEvent(e: LogEvent) {
        loggedEvents.add(e)
    }

    /**
     * Returns true when the name contains any eventsWithParams entry as a substring, so one entry
     * can match several event names.
     */
    private fun isExcluded(s: String): Boolean {
        eventsWithParams.forEach { if (s.contains(it)) return true }
        return false
    }

    override fun onResult(event: AnalyticsEvent) {
        if (event is AnalyticsEvent.ScreenView) {
            // Screen views keep only their first parameter value, and first() throws if params is
            // empty.
            addEvent(LogEvent.ScreenEvent(event.params.values.first().toString()))
        } else {
            if (isExcluded(event.name)) {
                addEvent(LogEvent.ClickEvent(event.name, event.params.mapValues { it.value.toString() }))
            } else {
                addEvent(LogEvent.OtherEvent(event.name))
            }
        }
    }

    override fun onError(property: ErrorInfo) {
    }

}
