package app.favorites

/**
 * One-time results of the favorites screen: a finished save or a failed search.
 */
sealed class UiResult {
    object UiResultEmpty : UiResult()
    object UiResultError : UiResult()
}
