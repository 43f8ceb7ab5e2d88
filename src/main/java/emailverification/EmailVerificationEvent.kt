/*
 * Sealed set of events the verification dialog reacts to, holding one case.
 */
package emailverification

sealed class EmailVerificationEvent {
    object EmailVerificationEventNone : EmailVerificationEvent()
}
