package app.ui.onboarding

/**
 * The forgot-password form's actions, called by its layout binding (OnboardingBinding2): send the
 * reset mail, or close once it is sent.
 */
interface OnboardingNavigator {
    fun onSubmitClick()
    fun close()
}
