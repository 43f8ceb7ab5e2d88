/*
 * Builds a SpotifySearchViewModel from four scope-resolved dependencies: AccountApi, MyProfileApi,
 * AppRemoteConfig and EventTracker. They are passed positionally in that order, and no call
 * parameters are read.
 */
package app.di3

import app.account.AccountApi
import app.account.MyProfileApi
import app.analytics.events.EventTracker
import app.favorites.SpotifySearchViewModel
import app.remoteconfig.AppRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReminderFactory {
    fun create(c: Scope, p: ParametersHolder): SpotifySearchViewModel {
        return app.favorites.SpotifySearchViewModel(c.get<AccountApi>(), c.get<MyProfileApi>(), c.get<AppRemoteConfig>(), c.get<EventTracker>())
    }
}
