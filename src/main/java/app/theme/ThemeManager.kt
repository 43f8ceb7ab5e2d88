/*
 * Persists the user's theme choice through UserPreferences and applies it as the AppCompat default
 * night mode. The theme getter reads the stored value on every access and converts it with
 * parseSystemDefault. setTheme writes the choice and then calls applyStoredTheme, which maps that
 * mode onto an AppCompatDelegate constant.
 */
package app.theme

import androidx.appcompat.app.AppCompatDelegate
import app.model2.ThemeMode
import app.model2.parseSystemDefault
import app.prefs.UserPreferences

class ThemeManager(private val preferences: UserPreferences) {
    val theme: ThemeMode
        get() = preferences.getDarkTheme2().parseSystemDefault()

    fun setTheme(theme: ThemeMode) {
        preferences.setDarkTheme(theme.value)
        // Reapplies the value read back from storage, not `theme`, so the applied mode always
        // matches what theme returns.
        applyStoredTheme()
    }

    private fun applyNightMode(mode: ThemeMode) {
        // Any ThemeMode other than the four listed leaves the current default night mode
        // unchanged.
        when (mode) {
            ThemeMode.LIGHT ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ThemeMode.DARK ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            ThemeMode.SYSTEM ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            ThemeMode.BATTERY_SAVER ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            else -> {}
        }
    }

    fun applyStoredTheme() {
        applyNightMode(theme)
    }
}
