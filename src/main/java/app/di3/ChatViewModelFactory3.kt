package app.di3

import app.account.ProfileApi
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import swiping.DiscoverViewModel
import swiping.LocationProvider

/**
 * Builds a DiscoverViewModel, not a chat view model; p2 is unused.
 */
object ChatViewModelFactory3 : (il.a_2, fl.a_2) -> DiscoverViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): DiscoverViewModel {
        // AppRemoteConfig comes before ClientInfo here, the reverse of the conversation factories;
        // keep constructor order.
        return DiscoverViewModel(
            p1.b(ProfileApi::class, null, null),
            p1.b(UserPreferences::class, null, null),
            p1.b(AppRemoteConfig::class, null, null),
            p1.b(ClientInfo::class, null, null),
            p1.b(LocationProvider::class, null, null),
            p1.b(EventTracker::class, null, null),
        )
    }

}
