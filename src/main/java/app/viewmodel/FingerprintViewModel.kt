/*
 * Makes an AES key in the Android keystore, prepares a cipher with it for a fingerprint prompt,
 * and turns the prompt's callback outcomes into one-off events. createKey must run first, because
 * it sets keyStore and writes the key that initCipher then loads by the same alias; without it,
 * initCipher returns false. A successful scan also stores the time in preferences.
 */
package app.viewmodel

import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.ext.SingleEventLiveData
import app.prefs.AuthCallback
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import java.security.KeyStore
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class FingerprintViewModel(
    private val preferences: UserPreferences
) : BaseViewModel() {
    var keyStore: KeyStore? = null
        private set

    var cipher: Cipher? = null
        private set

    var cryptoObject: FingerprintManager.CryptoObject? = null
    var listener: AuthCallback? = null

    val events = SingleEventLiveData<FingerprintEvent>()

    fun onSuccess() {
        events.postEvent(FingerprintEvent.Success)
        // The time is stored in milliseconds since the epoch, after the Success event is posted.
        preferences.setFingerprintTimestamp(Date().time)
    }

    fun initCipher(): Boolean {
        try {
            // Builds the transformation "AES/CBC/PKCS7Padding" to match the block mode and padding
            // that createKey gives the key; if this throws, cipher keeps its previous value, and
            // if that is still null the method returns false.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES.plus("/")
                    .plus(KeyProperties.BLOCK_MODE_CBC).plus("/")
                    .plus(KeyProperties.ENCRYPTION_PADDING_PKCS7))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cipher?.let { cipher ->
            return try {
                (keyStore?.load(null))

                // A missing key or a null keyStore makes this cast throw, and the catch turns that
                // into false.
                val key = keyStore?.getKey("surge_key", null) as SecretKey
                cipher.init(Cipher.ENCRYPT_MODE, key)
                true
            } catch (e: Exception) {
                false
            }
        } ?: return false
    }

    fun createKey(): Boolean {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var keyGenerator: KeyGenerator? = null
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        keyGenerator?.let { keyGen ->
            if (keyStore == null) return false
            return try {
                keyStore?.load(null)
                // The key may encrypt and decrypt, uses CBC with PKCS7 padding, and the keystore
                // allows it to be used only after the user authenticates.
                keyGen.init(KeyGenParameterSpec.Builder("surge_key",
                    KeyProperties.PURPOSE_ENCRYPT or
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
                keyGen.generateKey()

                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } ?: return false
    }

    fun onCancel() {
        events.postEvent(FingerprintEvent.Cancelled)
    }

    fun onError(msg: String) {
        events.postEvent(FingerprintEvent.Error(msg))
    }

    fun onLockout() {
        events.postEvent(FingerprintEvent.Lockout)
    }

    fun onNotRecognized() {
        events.postEvent(FingerprintEvent.NotRecognized)
    }

    fun onHelp(msg: String) {
        events.postEvent(FingerprintEvent.Help(msg))
    }
}
