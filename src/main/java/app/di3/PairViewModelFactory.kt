/*
 * Builds a FacebookRecoverViewModel from two values obtained from r by class, MyProfileApi and
 * then Validator, and does not read p.
 */
package app.di3

import app.account.MyProfileApi
import app.onboarding.facebook.FacebookRecoverViewModel
import app.prefs.Validator

object PairViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): FacebookRecoverViewModel {
        return FacebookRecoverViewModel(
            r.b(MyProfileApi::class, null, null),
            r.b(Validator::class, null, null)
        )
    }
}
