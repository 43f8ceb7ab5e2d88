/*
 * Builds a FreezeViewModel whose two dependencies, MyProfileApi and UserPreferences, are both
 * resolved by type from the Koin scope c.
 */
package app.di3

import app.account.MyProfileApi
import app.prefs.UserPreferences
import app.viewmodel.FreezeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BackupFactory {
    fun create(c: Scope, p: ParametersHolder): FreezeViewModel {
        return app.viewmodel.FreezeViewModel(c.get<MyProfileApi>(), c.get<UserPreferences>())
    }
}
