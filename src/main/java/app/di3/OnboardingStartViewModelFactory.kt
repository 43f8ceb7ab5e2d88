/*
 * Builds its onboarding view model from five values obtained through p1.b: two app APIs,
 * FirebaseAuth, a RemoteLogger and an EventTracker.
 */
package app.di3

import app.account.AuthApi
import app.account.NotificationApi
import app.analytics.events.EventTracker
import logging.RemoteLogger
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel

object OnboardingStartViewModelFactory : (il.a_2, fl.a_2) -> FacebookConnectViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): FacebookConnectViewModel {
        // Unlike the sign-up factory, no Validator is passed; arguments stay in constructor order.
        return FacebookConnectViewModel(
            p1.b(AuthApi::class, null, null),
            p1.b(NotificationApi::class, null, null),
            p1.b(FirebaseAuth::class, null, null),
            p1.b(RemoteLogger::class, null, null),
            p1.b(EventTracker::class, null, null),
        )
    }

}
