package app.ui.adapter

/**
 * The time left of a countdown, split into days, hours, minutes and seconds; timerExpired once it
 * reached zero.
 */
data class TimerViewState(
    val days: Int = 0,
    val hours: Int = 0,
    val minutes: Int = 0,
    val seconds: Int = 0,
    val timerExpired: Boolean = false,
)
