/*
 * Read-only contract for interstitial ad settings, so callers need not know how a config is
 * parsed; ApplovinInterstitialAdsConfig is one implementation.
 */
package com.selvevan.core.remoteconfig.model

interface InterstitialAdsConfig {
    val enabled: Boolean
    val showAfterFeedback: Boolean
    val daysAfterInstall: Long
    val startOffset: Long
    val offset: Long
    val periodicity: Long
    val triggers: List<Trigger>
    val unitId: String

    /**
     * key is private, so outside code turns strings into triggers through fromKey.
     */
    enum class Trigger(private val key: String) {

        BACK_FROM_CONVERSATION("back_from_conversation"),

        NONE("none");

        companion object {
            // Case-insensitive lookup; missing or unknown keys fall back to NONE
            fun fromKey(key: String?): Trigger {
                return values().find {
                    it.key.equals(key, ignoreCase = true)
                } ?: NONE
            }
        }
    }
}
