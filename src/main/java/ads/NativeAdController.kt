/*
 * Loads one AppLovin MAX native ad and reports its lifecycle to the rest of the app. loadAd builds
 * a MaxNativeAdView from the layout binder, creates a loader for the unit id taken from remote
 * config, and starts the request into that view. The listener then reports through the onAdLoaded
 * and onAdClicked callbacks, the isLoadFailed flag and analytics events. The most recently loaded
 * MaxAd is kept so it can be released when a newer one arrives or in destroy.
 */
package ads

import android.content.Context
import android.view.View
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsEvent.AdShow
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.mirelix.lavendr.R
import logging.RemoteLogger

class NativeAdController(
    private val context: Context,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger,
    private val eventTracker: EventTracker
) {
    /**
     * Assigned only in loadAd, so calling destroy before loadAd throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    private var adView: MaxNativeAdView? = null

    var onAdLoaded: (() -> Unit)? = null
    var onAdClicked: (() -> Unit)? = null

    /**
     * A failed load sets this to true and a successful one sets it back to false. A failed load
     * never invokes onAdLoaded, so callers check this flag instead.
     */
    var isLoadFailed = false
        private set

    fun getAdView(): View {
        // Throws IllegalArgumentException with this message until loadAd has created the view.
        return requireNotNull(adView) { "Native ad view should not be null" }
    }

    fun loadAd() {
        adView = createAdView()
        // Each call reads appLovinAdConfig, which parses the ad config JSON again to get the unit
        // id.
        nativeAdLoader = MaxNativeAdLoader(remoteConfig.appLovinAdConfig.unitId, context)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            // The ad is rendered into the adView passed to loadAd below, so the view argument is
            // not used here. Callbacks and tracking run before the old ad is released.
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                isLoadFailed = false
                onAdLoaded?.invoke()
                eventTracker.track(
                    AnalyticsEvent.AdShow(
                        AdShow.MediaType.Image,
                        AdShow.AdType.Native,
                        AdShow.AdTrigger.Swiping
                    )
                )
                // Release the previously loaded ad before keeping the new one
                if (nativeAd != null) nativeAdLoader.destroy(nativeAd)
                nativeAd = ad
            }

            override fun onNativeAdExpired(nativeAd: MaxAd) {}

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                remoteLogger.logError("[AD] Ad failed to load: $error")
                isLoadFailed = true
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                onAdClicked?.invoke()
                eventTracker.track(
                    AnalyticsEvent.AdClick(
                        AdShow.MediaType.Image,
                        AdShow.AdType.Native,
                        AdShow.AdTrigger.Swiping
                    )
                )
            }
        })
        nativeAdLoader.loadAd(adView)
    }

    fun destroy() {
        if (nativeAd != null) nativeAdLoader.destroy(nativeAd)
        nativeAdLoader.destroy()
    }

    private fun createAdView(): MaxNativeAdView {
        val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.native_ad_view)
            .setTitleTextViewId(R.id.native_ad_title)
            .setBodyTextViewId(R.id.native_ad_body)
            .setAdvertiserTextViewId(R.id.native_ad_advertiser)
            .setIconImageViewId(R.id.native_ad_icon)
            .setMediaContentViewGroupId(R.id.native_ad_media)
            .setOptionsContentViewGroupId(R.id.native_ad_options)
            .setCallToActionButtonId(R.id.native_ad_call_to_action)
            .build()

        return MaxNativeAdView(binder, context)
    }
}
