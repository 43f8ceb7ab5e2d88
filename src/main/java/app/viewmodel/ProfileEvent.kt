package app.viewmodel

/**
 * FreezeViewModel posts Unfrozen after a freeze or an unfreeze, and posts Dismissed only from a
 * freeze.
 */
sealed class ProfileEvent {
    object Dismissed : ProfileEvent()
    object Unfrozen : ProfileEvent()
}
