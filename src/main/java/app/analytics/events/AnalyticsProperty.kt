package app.analytics.events

/** A user property reported with the user's events. */
sealed class AnalyticsProperty(val name: String, val value: String) {
    /** Whether the user allows push notifications. */
    class Detail(notificationsEnabled: Boolean) : AnalyticsProperty("push_enabled", notificationsEnabled.toString())
}
