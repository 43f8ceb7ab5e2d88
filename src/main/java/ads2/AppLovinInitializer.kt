package ads2

import android.content.Context
import com.applovin.sdk.AppLovinSdk

object AppLovinInitializer {
    fun initialize(context: Context, config: () -> Unit) {
        // The mediation provider and mute settings are applied before initializeSdk, so the SDK
        // starts with them. (The served SDK 13 has no age-restricted-user flag any more.)
        AppLovinSdk.getInstance(context).mediationProvider = "max"
        AppLovinSdk.getInstance(context).settings.isMuted = true
        // config runs only from the SDK's initialization-complete callback.
        AppLovinSdk.initializeSdk(context) { config() }
    }

    fun showDebugger(context: Context) {
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
