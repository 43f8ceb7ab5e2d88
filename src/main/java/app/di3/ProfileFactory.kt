/*
 * Creates a KoreaIdentityViewModel, exposed as a ViewModel, from MyProfileApi and Validator, both
 * resolved from the Koin scope.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.account.MyProfileApi
import app.prefs.Validator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileFactory {
    fun create(c: Scope, p: ParametersHolder): ViewModel {
        return app.calnelin.KoreaIdentityViewModel(c.get<MyProfileApi>(), c.get<Validator>())
    }
}
