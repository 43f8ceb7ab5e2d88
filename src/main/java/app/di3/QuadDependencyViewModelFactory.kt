/*
 * Builds a FreezeAccountViewModel2 from four values obtained from r by class. They are passed
 * positionally as MyProfileApi, EventTracker, ProfileApi, SwipeApi, and p is never read.
 */
package app.di3

import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.analytics.events.EventTracker
import app.settings.FreezeAccountViewModel2

object QuadDependencyViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): FreezeAccountViewModel2 {
        return FreezeAccountViewModel2(
            r.b(MyProfileApi::class, null, null),
            r.b(EventTracker::class, null, null),
            r.b(ProfileApi::class, null, null),
            r.b(SwipeApi::class, null, null)
        )
    }
}
