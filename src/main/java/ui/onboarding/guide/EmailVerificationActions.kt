/*
 * Groups the email-verification step's callbacks; only onChangeEmailClick takes an argument, a
 * String.
 */
package ui.onboarding.guide

data class EmailVerificationActions(
    val onOpenMailApp: () -> Unit,
    val onResendClick: () -> Unit,
    val sendEmailVerification: () -> Unit,
    val onChangeEmailClick: (String) -> Unit,

    val onDismissLimitReachedDialog:() -> Unit,
)
