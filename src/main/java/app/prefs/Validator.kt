/*
 * Validates sign-up input: date of birth against a remotely configured minimum age, email format
 * and password length.
 */
package app.prefs

import android.util.Patterns
import app.remoteconfig.AppRemoteConfig
import java.util.Calendar
import java.util.Date

class Validator(
    private val remoteConfig: AppRemoteConfig
) {
    fun getMinAgeYears(): Long {
        return remoteConfig.minimumAge
    }

    fun isBeforeMinAge(dateOfBirth: Date?): Boolean {
        // The cutoff is now minus the minimum years, and only a birth date strictly before it
        // passes; a null date fails.
        val minCalendar = Calendar.getInstance().apply { add(Calendar.YEAR, -getMinAgeYears().toInt()) }
        return dateOfBirth?.before(minCalendar.time) ?: false
    }

    fun isValidEmail(email: String?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    /**
     * Needs at least 6 characters, and whitespace-only input fails.
     */
    fun isValidPassword(password: String?): Boolean = !password.isNullOrBlank() && password.length >= 6
}
