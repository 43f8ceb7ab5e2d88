package app.settings

/** The change-email form field that has focus, or none. */
enum class ChangeEmailField { none, email, password }
