/*
 * Static helper that wraps a given Cipher in a new FingerprintManager.CryptoObject on every call,
 * caching nothing.
 */
package app.core2;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public abstract class CryptoObjects {

    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
