/*
 * Builds an options.PremiumViewModel from five scope-resolved dependencies, passed in this order:
 * MyProfileApi, SpecialOfferManager, EventTracker, UserPreferences and AppRemoteConfig. It is a
 * different class from the other PremiumViewModel types these factories build.
 */
package app.di3

import app.account.MyProfileApi
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import options.PremiumViewModel
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SummaryFactory {
    fun create(c: Scope, p: ParametersHolder): PremiumViewModel {
        return options.PremiumViewModel(c.get<MyProfileApi>(), c.get<SpecialOfferManager>(), c.get<EventTracker>(), c.get<UserPreferences>(), c.get<AppRemoteConfig>())
    }
}
