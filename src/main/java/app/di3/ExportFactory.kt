/*
 * Creates a PhotosViewModel whose single dependency, a SearchPagingFactory, is resolved from the
 * Koin scope passed in as c.
 */
package app.di3

import app.account.SearchPagingFactory
import app.viewmodel.PhotosViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExportFactory {
    fun create(c: Scope, p: ParametersHolder): PhotosViewModel {
        return app.viewmodel.PhotosViewModel(c.get<SearchPagingFactory>())
    }
}
