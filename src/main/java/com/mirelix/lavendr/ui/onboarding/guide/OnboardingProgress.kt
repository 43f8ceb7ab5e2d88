/*
 * Holds the user's onboarding entries, the ordered list of screens and the screen currently
 * active, which may be null.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import java.util.Date
import ui.onboarding.guide.OnboardingScreen

data class OnboardingProgress(
    val email: String?,
    val password: String?,
    val name: String?,
    val birthday: Date?,
    val about: String?,
    val daysFirst: Boolean,
    val screens: List<OnboardingScreen>,
    val activeScreen: OnboardingScreen?,
)
