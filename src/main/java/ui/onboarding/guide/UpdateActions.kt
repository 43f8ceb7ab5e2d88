/*
 * Groups the callbacks that send new about text, name and birthday values into one data class.
 */
package ui.onboarding.guide

import java.util.Date

data class UpdateActions(
    val sendAboutUpdate: (about: String) -> Unit,
    val sendNameUpdate: (name: String) -> Unit,
    val sendBirthdayUpdate: (birthday: Date) -> Unit,
)
