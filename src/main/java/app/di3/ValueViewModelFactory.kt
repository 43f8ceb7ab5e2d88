/*
 * Builds a MeasureViewModel from a MeasureViewModel.Type at p index 0 and a Float at index 1,
 * followed by four values obtained from r.
 */
package app.di3

import app.account.MyProfileApi
import app.analytics.events.EventTracker
import app.choice.MeasureViewModel
import app.prefs.UserPreferences
import app.ui.ClientInfo

object ValueViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): MeasureViewModel {
        val type: MeasureViewModel.Type = p.b(0, MeasureViewModel.Type::class)
        val value: Float = p.b(1, Float::class)
        // After type and value come ClientInfo, UserPreferences, EventTracker and MyProfileApi, in
        // this positional order.
        return MeasureViewModel(
            type, value,
            r.b(ClientInfo::class, null, null),
            r.b(UserPreferences::class, null, null),
            r.b(EventTracker::class, null, null),
            r.b(MyProfileApi::class, null, null)
        )
    }
}
