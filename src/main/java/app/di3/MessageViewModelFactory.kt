/*
 * Builds a MatchViewModel from four values obtained through p2 and three obtained through p1.
 */
package app.di3

import app.analytics.events.EventTracker
import app.chat.firebase.ChatRepository
import app.match.MatchViewModel
import app.prefs.UserPreferences

object MessageViewModelFactory : (il.a_2, fl.a_2) -> MatchViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): MatchViewModel {
        // Arguments one to four come from p2.b at indices 0 to 3, typed String, String, String,
        // then Long.
        return MatchViewModel(
            p2.b(0, String::class),
            p2.b(1, String::class),
            p2.b(2, String::class),
            p2.b(3, Long::class),
            p1.b(ChatRepository::class, null, null),
            p1.b(UserPreferences::class, null, null),
            p1.b(EventTracker::class, null, null),
        )
    }

}
