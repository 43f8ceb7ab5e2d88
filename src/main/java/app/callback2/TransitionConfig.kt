package app.callback2

/** Steps a pager one page back or forward. */
interface TransitionConfig {
    fun previous()
    fun next()
}
