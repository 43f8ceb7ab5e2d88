/*
 * Screen state for email verification, defaulting to CHAT origin, no event and no limit dialog.
 */
package emailverification

import emailverification.FeedbackEntryPoint.CHAT

data class EmailVerificationViewState(
    val email: String = "",
    val origin: FeedbackEntryPoint = CHAT,
    val event: EmailVerificationEvent? = null,
    val showLimitReachedDialog: Boolean = false
)
