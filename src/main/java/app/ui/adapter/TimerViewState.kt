package app.ui.adapter

<<<<<<< HEAD
/** Time left until a countdown's target, or that it has run out. */
=======
/**
 * The time left of a countdown, split into days, hours, minutes and seconds; timerExpired once it
 * reached zero.
 */
>>>>>>> main
data class TimerViewState(
    val days: Int = 0,
    val hours: Int = 0,
    val minutes: Int = 0,
    val seconds: Int = 0,
    val timerExpired: Boolean = false,
)
