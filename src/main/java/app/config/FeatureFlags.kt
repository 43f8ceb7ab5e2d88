package app.config

/**
 * Whether the ads-consent flow is on and whether the user subscribes (and so sees no ads).
 */
interface FeatureFlags {
    val isEnabled: Boolean
    val isSubscribed: Boolean
}
