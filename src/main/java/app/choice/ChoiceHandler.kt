package app.choice

/** The role editor's secondary action, which its layout binds: withdrawing the data consent. */
interface ChoiceHandler {
    fun showWithdrawDialog()
}
