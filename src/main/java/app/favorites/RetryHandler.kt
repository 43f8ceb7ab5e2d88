package app.favorites

/** The about editor's retry action, which its layout binds. */
interface RetryHandler {
    fun retry()
}
