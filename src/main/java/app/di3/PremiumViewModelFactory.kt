/*
 * Creates the standard-package PremiumViewModel, returned as a ViewModel, taking every argument
 * from the Koin scope c, including the OpenedFrom and PremiumScreenOrigin values.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.account.PremiumApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.prefs.PricingState
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel
import logging.RemoteLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PremiumViewModelFactory {
    fun create(c: Scope, p: ParametersHolder): ViewModel {
        // OpenedFrom and PremiumScreenOrigin are requested by type through c.get rather than by
        // index from p, so Koin must be able to resolve both types in this scope.
        return PremiumViewModel(
            c.get<PremiumActivity.OpenedFrom>(), 
            c.get<AnalyticsEvent.PremiumScreenOpen.PremiumScreenOrigin>(), 
            c.get<EventTracker>(), 
            c.get<PremiumApi>(), 
            c.get<AppRemoteConfig>(), 
            c.get<RemoteLogger>(), 
            c.get<PricingState>()
        )
    }
}
