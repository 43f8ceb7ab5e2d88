package app.di3

import app.settings.SettingsViewModel

/**
 * Neither r nor p is read; SettingsViewModel takes no arguments.
 */
object PlainViewModelFactory2 {
    fun create(r: il.a_2, p: fl.a_2): SettingsViewModel {
        return SettingsViewModel()
    }
}
