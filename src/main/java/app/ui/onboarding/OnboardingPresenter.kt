package app.ui.onboarding

/**
 * The sign-in form's actions, called by its layout binding (SignUpFormBinding).
 */
interface OnboardingPresenter {
    fun onLoginClick()
    fun onForgotPasswordClick()
}
