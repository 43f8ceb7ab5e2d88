/*
 * Declares two singleton results of a freeze request: Confirmed and Dismissed.
 */
package app.settings

sealed class FreezeOutcome {
    object Confirmed : FreezeOutcome()
    object Dismissed: FreezeOutcome()
}
