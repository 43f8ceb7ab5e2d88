/*
 * Builds a ProfileViewModel2 from three values obtained from r and passed positionally as
 * MyProfileApi, UserPreferences, AppRemoteConfig. Nothing is read from p.
 */
package app.di3

import app.account.MyProfileApi
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.settings.ProfileViewModel2

object TripleDependencyViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): ProfileViewModel2 {
        return ProfileViewModel2(
            r.b(MyProfileApi::class, null, null),
            r.b(UserPreferences::class, null, null),
            r.b(AppRemoteConfig::class, null, null)
        )
    }
}
