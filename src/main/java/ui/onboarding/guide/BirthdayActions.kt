package ui.onboarding.guide

import java.util.Date

/**
 * Birthday step callbacks. isAllowedAge takes an Int and returns Unit.
 */
data class BirthdayActions(
    val onDateStringChange: (String) -> Unit,
    val onDateValid: (Date) -> Unit,
    val isAllowedAge: (Int) -> Unit,
)
