package app.di3

import app.prefs.UserPreferences
import ui.myprofile.consent.DataConsentViewModel

/**
 * Builds a DataConsentViewModel from UserPreferences alone; p2 is unused.
 */
object SettingsViewModelFactory3 : (il.a_2, fl.a_2) -> DataConsentViewModel {
    override fun invoke(p1: il.a_2, p2: fl.a_2): DataConsentViewModel {
        return DataConsentViewModel(
            p1.b(UserPreferences::class, null, null),
        )
    }

}
