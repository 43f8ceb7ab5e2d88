package app.favorites

/**
 * Only one state exists, so a `when` over UiResult needs a single branch.
 */
sealed class UiResult {
    object UiResultEmpty : UiResult()
}
