package app.analytics.events

/** An analytics failure passed to EventSink.onError. */
data class ErrorInfo(val message: String, val throwable: Throwable? = null)
