package ui.onboarding.guide

import java.util.Date

/**
 * Birthday step callbacks. onDateValid gets null when the typed date is cleared; isAllowedAge
 * tells whether a birth date meets the minimum age.
 */
data class BirthdayActions(
    val onDateStringChange: (String) -> Unit,
    val onDateValid: (Date?) -> Unit,
    val isAllowedAge: (Date) -> Boolean,
)
