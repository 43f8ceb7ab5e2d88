/*
 * Constructs a ProfileViewModel from MyProfileApi and UserPreferences, both looked up by type in
 * the Koin scope c each time create runs.
 */
package app.di3

import app.account.MyProfileApi
import app.prefs.UserPreferences
import app.settings.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExpenseSummaryFactory {
    fun create(c: Scope, p: ParametersHolder): ProfileViewModel {
        return ProfileViewModel(c.get<MyProfileApi>(), c.get<UserPreferences>())
    }
}
