/*
 * Immutable snapshot, copied on each change; starts at Intro.
 */
package app.calnelin

data class KoreaIdentityViewState(
        val webLoading: Boolean = false,
        val screen: OnboardingStep = OnboardingStep.Intro,
        val verificationSuccessful: Boolean = false
)
