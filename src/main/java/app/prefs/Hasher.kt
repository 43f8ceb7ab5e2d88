/*
 * Builds a request signature by hashing the device id, two characters of the device hash, a fixed
 * salt and a timestamp with SHA-256, and returns it as hex.
 */
package app.prefs

import logging.Logger
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Hasher {
    fun createSignature(deviceId: String?, deviceMd5: String?, timestamp: String?): String? {
        // Indexes 1 and 3 are read below, so the device hash must have at least 4 characters; any
        // null input also yields null.
        if (timestamp == null || deviceId == null || deviceMd5 == null || deviceMd5.length <= 3) return null

        return try {
            sha256Hex(
                deviceId + "-" + deviceMd5[1].toString() + deviceMd5[3].toString() + "-SIGNATURE_SALT_PLACEHOLDER-" + timestamp
            )

        } catch (e: Exception) {
            Logger.logError(e.toString())
            null
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha256Hex(password: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        digest.update(password.toByteArray(StandardCharsets.UTF_8))

        // BigInteger drops leading zeros, so a digest starting with zero bits gives fewer than 64
        // hex characters.
        return BigInteger(1, digest.digest()).toString(16)
    }
}
