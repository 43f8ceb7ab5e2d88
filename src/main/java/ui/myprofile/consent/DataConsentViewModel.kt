/*
 * Tracks consent in memory and persists it through UserPreferences; acceptConsent sets both, and
 * isConsentGiven reads only the in-memory flag.
 */
package ui.myprofile.consent

import app.prefs.UserPreferences
import app.ui.base.BaseViewModel

class DataConsentViewModel(
    private val preferences: UserPreferences
) : BaseViewModel() {

    private var consentGiven = false

    fun isConsentGiven(): Boolean {
        return consentGiven
    }

    fun acceptConsent() {
        consentGiven = true
        preferences.setDataConsentGiven(true)
    }

}
