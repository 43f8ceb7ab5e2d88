package app.settings

/** The change-password form field that has focus, or none. */
enum class ChangePasswordField { none, oldPassword, newPassword, newPasswordConfirm }
