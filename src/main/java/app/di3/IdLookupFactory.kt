/*
 * Produces a CountdownState, returned as a plain ViewModel, from a Long resolved by type through
 * the scope rather than by index.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class IdLookupFactory {
    fun create(c: Scope, p: ParametersHolder): ViewModel {
        return app.ui.adapter.CountdownState(c.get<Long>())
    }
}
