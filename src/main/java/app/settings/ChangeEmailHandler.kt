package app.settings

/** The change-email form's actions: its save button and the verification status box. */
interface ChangeEmailHandler {
    fun onSendEmailClicked()

    fun showEmailVerification()
}
