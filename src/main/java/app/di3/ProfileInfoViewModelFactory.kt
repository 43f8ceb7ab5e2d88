/*
 * Builds a ProfileViewModel whose only argument is the ProfileApi obtained from r. p is unused.
 */
package app.di3

import app.account.ProfileApi
import com.mirelix.lavendr.ui.profile.ProfileViewModel

object ProfileInfoViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): ProfileViewModel {
        return ProfileViewModel(r.b(ProfileApi::class, null, null))
    }
}
