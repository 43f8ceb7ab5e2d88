/*
 * Builds a SettingsViewModel with no arguments. It accepts the Koin Scope and ParametersHolder but
 * never reads them.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.settings.SettingsViewModel

object PlainViewModelFactory2 {
    fun create(r: Scope, p: ParametersHolder): SettingsViewModel {
        return SettingsViewModel()
    }
}
