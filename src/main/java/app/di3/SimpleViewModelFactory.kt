/*
 * Builds a SettingsViewModelBasic with no arguments, and neither r nor p is read.
 */
package app.di3

import app.settings.SettingsViewModelBasic

object SimpleViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): SettingsViewModelBasic {
        return SettingsViewModelBasic()
    }
}
