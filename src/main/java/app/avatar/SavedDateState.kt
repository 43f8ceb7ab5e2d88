package app.avatar

import app.ui.adapter.CountdownState
import app.prefs.UserPreferences

/**
 * Passes null to CountdownState when no lorleZoRenew value is saved.
 */
class SavedDateState(preferences: UserPreferences) : CountdownState(preferences.lorleZoRenew?.time)
