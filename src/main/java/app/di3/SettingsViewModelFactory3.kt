/*
 * Builds a DataConsentViewModel as a Koin definition function, resolving its single
 * UserPreferences dependency from the Scope with no qualifier or parameters.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.prefs.UserPreferences
import ui.myprofile.consent.DataConsentViewModel

object SettingsViewModelFactory3 : (Scope, ParametersHolder) -> DataConsentViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): DataConsentViewModel {
        return DataConsentViewModel(
            p1.get(UserPreferences::class, null, null),
        )
    }

}
