/*
 * Assembles a premium.PremiumViewModel from two caller parameters, an open-source string and a
 * special-offer origin. It also takes six dependencies from the Koin scope.
 */
package app.di3

import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import billing.trial.ProductHolder
import app.deeplink.SpecialOfferManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.prefs.UserPreferences
import premium.PremiumViewModel
import app.remoteconfig.AppRemoteConfig

class JournalEntryViewModelFactory {
    fun create(c: Scope, p: ParametersHolder): PremiumViewModel {
        // Parameter order is fixed, with the string at index 0 and the origin at index 1, so
        // callers must pass them in that order.
        val openSource = p.get<String>(0)
        val specialOfferOrigin = p.get<AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin>(1)
        // The caller-supplied origin sits third, between SpecialOfferManager and EventTracker, in
        // the constructor's positional arguments.
        return premium.PremiumViewModel(openSource, c.get<SpecialOfferManager>(), specialOfferOrigin, c.get<EventTracker>(), c.get<AppRemoteConfig>(), c.get<PremiumApi>(), c.get<UserPreferences>(), c.get<ProductHolder>())
    }
}
