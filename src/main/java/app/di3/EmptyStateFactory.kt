/*
 * Returns a new EmptyStateViewModel, which needs nothing from either the Koin scope or the
 * parameters.
 */
package app.di3

import viewmodel.EmptyStateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmptyStateFactory {
    fun create(c: Scope, p: ParametersHolder): EmptyStateViewModel {
        return viewmodel.EmptyStateViewModel()
    }
}
