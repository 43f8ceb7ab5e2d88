/*
 * Builds a PremiumScreenViewModel whose origin comes from the caller. UserPreferences,
 * EventTracker, PremiumApi, AppRemoteConfig, RemoteLogger and PricingState are resolved from the
 * Koin scope.
 */
package app.di3

import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.prefs.PricingState
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.ui.premium.standard.PremiumScreenViewModel
import logging.RemoteLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PremiumStandardViewModelFactory {
    fun create(c: Scope, p: ParametersHolder): PremiumScreenViewModel {
        // The origin is read from p at index 0, whereas PremiumViewModelFactory requests its
        // origin by type through the scope instead.
        val openSource = p.get<AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin>(0)
        return PremiumScreenViewModel(openSource, c.get<UserPreferences>(), c.get<EventTracker>(), c.get<PremiumApi>(), c.get<AppRemoteConfig>(), c.get<RemoteLogger>(), c.get<PricingState>())
    }
}
