package app.ui.adapter

/** Time left until a countdown's target, or that it has run out. */
data class TimerViewState(
    val days: Int = 0,
    val hours: Int = 0,
    val minutes: Int = 0,
    val seconds: Int = 0,
    val timerExpired: Boolean = false,
)
