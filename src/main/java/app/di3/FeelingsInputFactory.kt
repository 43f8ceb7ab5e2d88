/*
 * Builds a FeelingsViewModel from a caller-supplied FeelingsEntityType together with FeelingApi
 * and EventTracker taken from the scope.
 */
package app.di3

import app.account.FeelingApi
import app.analytics.events.EventTracker
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import viewmodel.FeelingsViewModel

class FeelingsInputFactory {
    fun create(c: Scope, p: ParametersHolder): FeelingsViewModel {
        // The entity type must be supplied as the first parameter, at index 0, when the view model
        // is requested.
        val entityType = p.get<FeelingsEntityType>(0)
        return FeelingsViewModel(entityType, c.get<FeelingApi>(), c.get<EventTracker>())
    }
}
