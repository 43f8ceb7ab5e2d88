package app.settings

/**
 * The reset-password screen's action, called by its layout binding (ButtonsPanelBinding) with the
 * view model's resetSent: true once the reset mail is sent.
 */
interface ResetPasswordView {
    fun onResetResult(success: Boolean)
}
