package app.analytics.events

import com.singular.sdk.Singular
import org.json.JSONObject

/**
 * Sends each analytics event to the analytics SDK and to the in-app sinks (the debug event log).
 */
class EventTracker(private val sinks: List<EventSink>) {

    fun track(event: AnalyticsEvent) {
        try {
            Singular.eventJSON(event.name, JSONObject(event.params.mapValues { it.value ?: JSONObject.NULL }))
        } catch (e: Exception) {
            sinks.forEach { it.onError(ErrorInfo("Event ${event.name} not sent", e)) }
        }
        sinks.forEach { it.onResult(event) }
    }

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun trackScreen(screen: AnalyticsEvent.ScreenView.Screen) = track(AnalyticsEvent.ScreenView(screen))

    fun trackScreenView(screen: AnalyticsEvent.ScreenView.Screen) = trackScreen(screen)

    fun setUserId(userId: String) {
        Singular.setCustomUserId(userId)
        sinks.forEach { it.onMessage("user id: $userId") }
    }

    fun setUserProperty(property: AnalyticsProperty) {
        sinks.forEach { it.onMessage("${property.name}: ${property.value}") }
    }
}
