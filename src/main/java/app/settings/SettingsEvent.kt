/*
 * Four singleton settings events; the sealed parent keeps when-matches over them exhaustive.
 */
package app.settings

sealed class SettingsEvent {
    object SettingsEventOne : SettingsEvent()
    object SettingsEventTwo : SettingsEvent()
    object SettingsEventThree : SettingsEvent()
    object SettingsEventFour : SettingsEvent()
}
