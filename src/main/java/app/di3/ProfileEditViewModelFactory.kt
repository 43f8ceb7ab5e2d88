/*
 * Builds a MyProfileEditViewModel from six values obtained from r, one for each class, and reads
 * nothing from p.
 */
package app.di3

import app.account.MyProfileApi
import app.account.PhotoOrderApi
import app.analytics.events.EventTracker
import app.deeplink.InstagramOembedLoader
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel

object ProfileEditViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): MyProfileEditViewModel {
        // The arguments are positional: MyProfileApi, PhotoOrderApi, EventTracker,
        // InstagramOembedLoader, ClientInfo, AppRemoteConfig. Any change to the constructor's
        // order must be copied here.
        return MyProfileEditViewModel(
            r.b(MyProfileApi::class, null, null),
            r.b(PhotoOrderApi::class, null, null),
            r.b(EventTracker::class, null, null),
            r.b(InstagramOembedLoader::class, null, null),
            r.b(ClientInfo::class, null, null),
            r.b(AppRemoteConfig::class, null, null)
        )
    }
}
