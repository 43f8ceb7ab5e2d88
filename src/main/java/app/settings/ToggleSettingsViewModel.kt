/*
 * Exposes two opposite flags, both read once from isMetric2 when the view model is built; later
 * preference changes do not update them.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel

class ToggleSettingsViewModel(private val preferences: UserPreferences) : BaseViewModel() {

    val enabled = MutableLiveData(preferences.isMetric2())
    val disabled = MutableLiveData(!preferences.isMetric2())
}
