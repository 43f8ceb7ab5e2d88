package app.debug

/** An analytics event as the debug menu's log lists it. */
sealed class LogEvent(val text: String) {
    class ScreenEvent(text: String) : LogEvent(text)
    class ClickEvent(text: String, val details: Map<String, String>) : LogEvent(text)
    class OtherEvent(text: String) : LogEvent(text)
}

/** The events logged so far, oldest first. */
interface LogSource {
    val events: List<LogEvent>
}

/** Event names that are listed with their params; other events show their name only. */
val eventsWithParams = listOf("_tap", "_click", "_swipe", "_sent")
