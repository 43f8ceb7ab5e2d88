package app.analytics.events

/** The value as an event parameter: its text, or "unknown" for null. */
fun Any?.asSafeParam(): String = SafeStrings.toSafeString(this)
