/*
 * Forwards premium status and errors to SessionLog, but only while the remote config flag
 * isShipBookEnabled is on. Premium status is sent by registering the user with a premium
 * attribute, and ids of zero or below are skipped.
 */
package app.analytics

import app.remoteconfig.AppRemoteConfig
import logs.EventLogger
import logs.LogProperties
import sessionlog.SessionLog

class RemoteEventLogger(
    private val remoteConfig: AppRemoteConfig
) : EventLogger {
    override fun logPremiumStatus(userId: Long, isPremium: Boolean) {
        if (remoteConfig.isShipBookEnabled && userId > 0L) {
            SessionLog.registerUser(userId.toString(), attributes = mapOf("premium" to isPremium.toString()))
        }
    }

    override fun logError(message: String, throwable: Throwable?, properties: LogProperties) {
        if (remoteConfig.isShipBookEnabled) {
            // Errors that carry a throwable are logged at level ERROR, and the rest at FAIL.
            if (throwable != null) {
                SessionLog.log("ERROR", "$message | $properties", throwable)
            } else {
                SessionLog.log("FAIL", "$message | $properties")
            }
        }
    }
}
