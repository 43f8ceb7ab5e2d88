package app.analytics

import app.remoteconfig.AppRemoteConfig
import ci.e
import ci.g_2
import logs.EventLogger
import logs.LogProperties

class RemoteEventLogger(
    private val remoteConfig: AppRemoteConfig
) : EventLogger {
    override fun logPremiumStatus(userId: Long, isPremium: Boolean) {
        // Ids of zero or below are not reported.
        if (remoteConfig.isShipBookEnabled() && userId > 0L) {
            g_2.c(userId.toString(), attributes = mapOf("premium" to isPremium.toString()))
        }
    }

    override fun logError(message: String, throwable: Throwable?, properties: LogProperties) {
        if (remoteConfig.isShipBookEnabled()) {
            // Entries with a throwable are tagged ERROR, others FAIL; properties follow the
            // message after " | ".
            if (throwable != null) {
                e.a("ERROR", "$message | $properties", throwable)
            } else {
                e.a("FAIL", "$message | $properties")
            }
        }
    }
}
