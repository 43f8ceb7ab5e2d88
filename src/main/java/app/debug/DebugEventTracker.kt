package app.debug

import app.analytics.events.AnalyticsEvent
import app.analytics.events.ErrorInfo
import app.analytics.events.EventSink
import gj.M

class DebugEventTracker : EventSink {
    private val events = mutableListOf<ConnectionStatusSource>()
    /**
     * Same list object as events, so readers see later additions.
     */
    val getEvents: List<ConnectionStatusSource> = events
    override fun onMessage(userId: String) {
    }

    private fun addEvent(e: ConnectionStatusSource) {
        events.add(e)
    }

    private fun isExcluded(s: String): Boolean {
        eventsWithParams.forEach { if (s.M(it)) return true }
        return false
    }

    override fun onResult(event: AnalyticsEvent) {
        if (event is AnalyticsEvent.ScreenView) {
            // Only the first parameter value is kept; first() throws if params is empty.
            addEvent(ConnectionStatusSource.ScreenName(event.params.values.first()))
        } else {
            // Names matched by isExcluded keep their params; all others are stored by name alone.
            if (isExcluded(event.name)) {
                addEvent(ConnectionStatusSource.WithParams(event.name, event.params))
            } else {
                addEvent(ConnectionStatusSource.NameOnly(event.name))
            }
        }
    }

    override fun onError(property: ErrorInfo) {
    }

}
