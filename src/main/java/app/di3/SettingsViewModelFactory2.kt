/*
 * Builds a WhoLikesMeViewModel for Koin by resolving seven dependencies from the Scope, each by
 * its class with no qualifier and no parameters. The ParametersHolder is never read. Scope.get
 * throws when a class has no definition, so every one of the seven types must be declared in a
 * loaded module.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.talrovan.WhoLikesMeViewModel
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import swiping.LocationProvider

object SettingsViewModelFactory2 {
    fun create(r: Scope, p: ParametersHolder): WhoLikesMeViewModel {
        return WhoLikesMeViewModel(
            r.get(SwipeApi::class, null, null),
            r.get(ProfileApi::class, null, null),
            r.get(UserPreferences::class, null, null),
            r.get(ClientInfo::class, null, null),
            r.get(LocationProvider::class, null, null),
            r.get(AppRemoteConfig::class, null, null),
            r.get(MyProfileApi::class, null, null)
        )
    }
}
