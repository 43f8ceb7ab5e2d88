package app.viewmodel

/**
 * FreezeViewModel posts Purchase2 after a freeze or an unfreeze, and posts Dismissed only from a
 * freeze.
 */
sealed class ProfileEvent {
    object Dismissed : ProfileEvent()
    object Purchase2 : ProfileEvent()
}
