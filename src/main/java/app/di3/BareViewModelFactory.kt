/*
 * Builds a ListViewModel with no constructor arguments, and never reads the Koin Scope or the
 * ParametersHolder.
 */
package app.di3

import app.viewmodel.ListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BareViewModelFactory {
    fun create(r: Scope, p: ParametersHolder): ListViewModel {
        return ListViewModel()
    }
}
