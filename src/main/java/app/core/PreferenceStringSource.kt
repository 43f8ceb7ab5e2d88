package app.core

import api.result.TokenStore
import app.prefs.UserPreferences

/** The access token as stored in the user preferences. */
class PreferenceStringSource(private val preferences: UserPreferences) : TokenStore {
    override fun getAccessToken(): String? = preferences.accessToken
}
