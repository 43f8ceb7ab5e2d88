/*
 * Builds a SignUpViewModel from six values, each obtained through p1.b, including the FirebaseAuth
 * instance alongside the app's auth and notification APIs.
 */
package app.di3

import app.account.AuthApi
import app.account.NotificationApi
import app.analytics.events.EventTracker
import logging.RemoteLogger
import app.prefs.Validator
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.ui.onboarding.SignUpViewModel

object OnboardingSignUpViewModelFactory : (il.a_2, fl.a_2) -> SignUpViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): SignUpViewModel {
        // Arguments are positional; the Validator between FirebaseAuth and RemoteLogger must stay
        // where the constructor expects it.
        return SignUpViewModel(
            p1.b(AuthApi::class, null, null),
            p1.b(NotificationApi::class, null, null),
            p1.b(FirebaseAuth::class, null, null),
            p1.b(Validator::class, null, null),
            p1.b(RemoteLogger::class, null, null),
            p1.b(EventTracker::class, null, null),
        )
    }

}
