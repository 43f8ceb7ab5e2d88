/*
 * Closed set of one-off outcomes that OnboardingHandler posts after a reset attempt.
 */
package com.mirelix.lavendr.ui.onboarding

sealed class OnboardingEvent {
    object Success : OnboardingEvent()
    object ErrorShown : OnboardingEvent()
}
