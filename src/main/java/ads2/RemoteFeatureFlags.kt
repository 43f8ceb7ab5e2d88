/*
 * Exposes feature flags. The ads-consent switch is read from remote config once, at construction,
 * while subscription status is read from preferences on every access.
 */
package ads2

import app.config.FeatureFlags
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig

class RemoteFeatureFlags(
    private val preferences: UserPreferences,
    private val remoteConfig: AppRemoteConfig,
): FeatureFlags {
    // Read once when the flags are created
    private val remoteFlag: Boolean = remoteConfig.isAdsConsentEnabled
    override val isEnabled: Boolean
        get() = remoteFlag
    override val isSubscribed: Boolean
        get() = preferences.isPremium2
}
