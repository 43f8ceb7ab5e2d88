/*
 * Creates a FacebookPhotosViewModel from a String given as parameter index 0 and a
 * SearchPagingFactory resolved from the Koin scope.
 */
package app.di3

import app.account.SearchPagingFactory
import app.viewmodel.FacebookPhotosViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LabelFactory {
    fun create(c: Scope, p: ParametersHolder): FacebookPhotosViewModel {
        return app.viewmodel.FacebookPhotosViewModel(p.get<String>(0), c.get<SearchPagingFactory>())
    }
}
