/*
 * Two-case save result the notification settings screen turns into toasts.
 */
package app.settings

sealed class ProfileEvent {
    object Success : ProfileEvent()
    object Failure : ProfileEvent()
}
