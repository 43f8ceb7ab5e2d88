package onboarding

import ui.onboarding.guide.OnboardingScreen

/**
 * How the onboarding guide was entered, with the steps it starts with: an e-mail sign-up, a new
 * Facebook member completing the profile, or an unfinished guide restored from the preferences.
 */
enum class OnboardingType(val screens: List<OnboardingScreen>) {
    SIGNUP(listOf(OnboardingScreen.Email, OnboardingScreen.Password, OnboardingScreen.Name, OnboardingScreen.Birthday, OnboardingScreen.Photo)),
    FACEBOOK(listOf(OnboardingScreen.Name, OnboardingScreen.Birthday)),
    IN_PROGRESS(emptyList()),
}
