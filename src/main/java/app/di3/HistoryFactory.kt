/*
 * Supplies a FavoriteArtistsViewModel built from MyProfileApi, ClientInfo and AccountApi, all
 * resolved from the Koin scope, with no call parameters read.
 */
package app.di3

import app.account.MyProfileApi
import app.favorites.FavoriteArtistsViewModel
import app.ui.ClientInfo
import app.account.AccountApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HistoryFactory {
    fun create(c: Scope, p: ParametersHolder): FavoriteArtistsViewModel {
        // AccountApi is resolved before the other dependencies
        val accountApi = c.get<AccountApi>()
        // AccountApi is passed last, as the third constructor argument, even though it was fetched
        // first.
        return app.favorites.FavoriteArtistsViewModel(c.get<MyProfileApi>(), c.get<ClientInfo>(), accountApi)
    }
}
