package app.prefs

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal

/**
 * Runs one fingerprint authentication and hands its outcome to the callback; a device without a
 * usable sensor gets onSensorUnavailable.
 */
@Suppress("DEPRECATION")
class AuthCallback(
    private val fingerprintManager: FingerprintManager,
    private val callback: Callback,
) : FingerprintManager.AuthenticationCallback() {

    interface Callback {
        fun onSensorUnavailable()
        fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence)
        fun onAuthenticationError(errorCode: Int, errString: CharSequence)
        fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?)
    }

    private var cancellation: CancellationSignal? = null

    fun auth(cryptoObject: FingerprintManager.CryptoObject?) {
        if (!fingerprintManager.isHardwareDetected || !fingerprintManager.hasEnrolledFingerprints()) {
            callback.onSensorUnavailable()
            return
        }
        cancellation = CancellationSignal()
        fingerprintManager.authenticate(cryptoObject, cancellation, 0, this, null)
    }

    fun stop() {
        cancellation?.cancel()
        cancellation = null
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) =
        callback.onAuthenticationHelp(helpCode, helpString)

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
        callback.onAuthenticationError(errorCode, errString)

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) =
        callback.onAuthenticationSucceeded(result)
}
