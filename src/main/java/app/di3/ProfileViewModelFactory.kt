/*
 * Builds a PublicProfileViewModel from four values obtained from p with indices 0 to 3 and four
 * values obtained from r by class.
 */
package app.di3

import app.account.ProfileApi
import app.deeplink.InstagramOembedLoader
import app.ui.ClientInfo
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.ui.profile.PublicProfileViewModel
import app.prefs.UserPreferences

object ProfileViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): PublicProfileViewModel {
        val profile: PublicProfile = p.b(0, PublicProfile::class)
        // This is the only p value typed as nullable, so it is passed on as Long? and not Long.
        val id: Long? = p.b(1, Long::class)
        val mode: ProfileActivity.Mode = p.b(2, ProfileActivity.Mode::class)
        val origin: SwipeOrigin = p.b(3, SwipeOrigin::class)
        // The constructor order is not the index order. origin (index 3) comes third, ahead of the
        // r values, and mode (index 2) goes last. The values are therefore held in locals first
        // and not passed inline.
        return PublicProfileViewModel(
            profile,
            id,
            origin,
            r.b(ProfileApi::class, null, null),
            r.b(UserPreferences::class, null, null),
            r.b(InstagramOembedLoader::class, null, null),
            r.b(ClientInfo::class, null, null),
            mode
        )
    }
}
