/*
 * Builds a DiscoverViewModel by resolving six dependencies from the Koin Scope and passing them to
 * its constructor.
 */
package app.di3

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.account.ProfileApi
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import swiping.DiscoverViewModel
import swiping.LocationProvider

object ChatViewModelFactory3 : (Scope, ParametersHolder) -> DiscoverViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): DiscoverViewModel {
        // Null qualifier and parameters mean each get resolves the unqualified binding for that
        // class; arguments are positional, so their order must match the constructor.
        return DiscoverViewModel(
            p1.get(ProfileApi::class, null, null),
            p1.get(UserPreferences::class, null, null),
            p1.get(AppRemoteConfig::class, null, null),
            p1.get(ClientInfo::class, null, null),
            p1.get(LocationProvider::class, null, null),
            p1.get(EventTracker::class, null, null),
        )
    }

}
