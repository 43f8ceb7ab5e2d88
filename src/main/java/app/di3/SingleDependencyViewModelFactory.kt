/*
 * Builds a FreezeAccountViewModel whose only argument is the MyProfileApi obtained from r. p is
 * unused.
 */
package app.di3

import app.account.MyProfileApi
import app.settings.FreezeAccountViewModel

object SingleDependencyViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): FreezeAccountViewModel {
        return FreezeAccountViewModel(r.b(MyProfileApi::class, null, null))
    }
}
