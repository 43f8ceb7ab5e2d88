/*
 * Builds an OnboardingHandler from a MyProfileApi and a Validator, each obtained through p1.b with
 * a class and two nulls.
 */
package app.di3

import app.account.MyProfileApi
import app.prefs.Validator
import com.mirelix.lavendr.ui.onboarding.OnboardingHandler

object OnboardingLoginViewModelFactory : (il.a_2, fl.a_2) -> OnboardingHandler {
    override fun invoke(p1: il.a_2, p2: fl.a_2): OnboardingHandler {
        return OnboardingHandler(
            p1.b(MyProfileApi::class, null, null),
            p1.b(Validator::class, null, null),
        )
    }

}
