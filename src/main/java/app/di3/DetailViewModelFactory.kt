/*
 * Builds an EmailVerificationViewModel from one value supplied through p2 and four supplied
 * through p1.
 */
package app.di3

import app.account.VerificationApi
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.ui.ClientInfo
import emailverification.EmailVerificationViewModel
import emailverification.FeedbackEntryPoint

object DetailViewModelFactory : (il.a_2, fl.a_2) -> EmailVerificationViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): EmailVerificationViewModel {
        // FeedbackEntryPoint comes from p2.b at index 0, and the rest come from p1.b with a class
        // and two nulls; arguments are positional and must follow the constructor's order.
        return EmailVerificationViewModel(
            p2.b(0, FeedbackEntryPoint::class),
            p1.b(UserPreferences::class, null, null),
            p1.b(ClientInfo::class, null, null),
            p1.b(VerificationApi::class, null, null),
            p1.b(EventTracker::class, null, null),
        )
    }

}
