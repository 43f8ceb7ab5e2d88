/*
 * Two-outcome sealed type whose cases, Dismissed and Accepted, are stateless singletons.
 */
package app.settings

sealed class FreezeState {
    object Dismissed : FreezeState()
    object Accepted : FreezeState()
}
