package app.di3

import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.talrovan.WhoLikesMeViewModel
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import swiping.LocationProvider

object SettingsViewModelFactory2 {
    fun create(r: il.a_2, p: fl.a_2): WhoLikesMeViewModel {
        // Builds WhoLikesMeViewModel from seven r lookups in constructor order; p is not read, and
        // the types line up by position.
        return WhoLikesMeViewModel(
            r.b(SwipeApi::class, null, null),
            r.b(ProfileApi::class, null, null),
            r.b(UserPreferences::class, null, null),
            r.b(ClientInfo::class, null, null),
            r.b(LocationProvider::class, null, null),
            r.b(AppRemoteConfig::class, null, null),
            r.b(MyProfileApi::class, null, null)
        )
    }
}
