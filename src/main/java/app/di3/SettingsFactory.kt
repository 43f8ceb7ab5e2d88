/*
 * Creates an InstagramConnectViewModel from MyProfileApi and an InstagramOembedLoader, both looked
 * up by type in the Koin scope c whenever create is called.
 */
package app.di3

import app.account.MyProfileApi
import app.deeplink.InstagramOembedLoader
import app.viewmodel.InstagramConnectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsFactory {
    fun create(c: Scope, p: ParametersHolder): InstagramConnectViewModel {
        return app.viewmodel.InstagramConnectViewModel(c.get<MyProfileApi>(), c.get<InstagramOembedLoader>())
    }
}
