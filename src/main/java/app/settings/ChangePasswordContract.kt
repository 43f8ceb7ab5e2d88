package app.settings

/** The change-password screen's action for users who forgot the old password. */
interface ChangePasswordContract {
    fun openResetPassword()
}
