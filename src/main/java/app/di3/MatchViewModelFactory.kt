/*
 * Builds a SpecialOfferTrialViewModel by passing five values, each obtained through p1.b, to its
 * constructor.
 */
package app.di3

import app.account.PremiumApi
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import logging.RemoteLogger
import app.prefs.UserPreferences
import ui.premium.trial.SpecialOfferTrialViewModel

object MatchViewModelFactory : (il.a_2, fl.a_2) -> SpecialOfferTrialViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): SpecialOfferTrialViewModel {
        // Each p1.b call receives the dependency's class followed by two nulls; the five arguments
        // are positional, so reordering them would mismatch the constructor's parameters.
        return SpecialOfferTrialViewModel(
            p1.b(SpecialOfferManager::class, null, null),
            p1.b(PremiumApi::class, null, null),
            p1.b(UserPreferences::class, null, null),
            p1.b(EventTracker::class, null, null),
            p1.b(RemoteLogger::class, null, null),
        )
    }

}
