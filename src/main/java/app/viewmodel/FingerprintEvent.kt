/*
 * Outcomes of a fingerprint prompt that FingerprintViewModel posts; only Error and Help carry a
 * message.
 */
package app.viewmodel

sealed class FingerprintEvent {
    object Success : FingerprintEvent()
    object Cancelled: FingerprintEvent()
    class Error(val message: String): FingerprintEvent()
    object Lockout: FingerprintEvent()
    object NotRecognized: FingerprintEvent()
    class Help(val message: String): FingerprintEvent()
}
