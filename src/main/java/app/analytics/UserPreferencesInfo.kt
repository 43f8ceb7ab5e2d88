/*
 * Exposes the stored email, premium flag and user id from UserPreferences as a LogsRepository,
 * reading them again on each access.
 */
package app.analytics

import app.prefs.UserPreferences
import logs.LogsRepository

class UserPreferencesInfo(
    private val preferences: UserPreferences
) : LogsRepository {
    /**
     * A null email becomes an empty string.
     */
    override val userEmail: String
        get() = preferences.userEmail2.orEmpty()

    override val isPremium: Boolean
        get() = preferences.isPremium2

    override val userId: Long
        get() = preferences.userId2
}
