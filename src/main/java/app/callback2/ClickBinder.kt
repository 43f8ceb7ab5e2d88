package app.callback2

/** A click action with no argument, as setOnSafeClick takes it. */
fun interface ClickBinder {
    operator fun invoke()
}
