/*
 * Manages up to two AppLovin MAX banner views for a container. The top one is inserted as the
 * container's first child and the bottom one is appended, and only the requested placement is
 * shown. This object listens to its own views, tagging click and show analytics with the trigger
 * from the latest showBanner call and logging failures remotely. It registers with the owner's
 * lifecycle at construction: pause hides both views and destroy releases them.
 */
package ads

import app.prefs.isOlderThanDays

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsEvent.AdShow.AdTrigger
import app.analytics.events.AnalyticsEvent.AdShow.AdType
import app.analytics.events.EventTracker
import logging.RemoteLogger
import app.prefs.DimensionUtils
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.selvevan.core.remoteconfig.model.BannerPlacement

class BannerAdListener(
    lifecycleOwner: LifecycleOwner,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger,
    private val eventTracker: EventTracker,
    private val preferences: UserPreferences,
) : MaxAdViewAdListener, DefaultLifecycleObserver {
    /**
     * Each view is created lazily by showBanner on the first request for its placement, and is
     * null again after destroyAds.
     */
    private var topAdView: MaxAdView? = null
    private var bottomAdView: MaxAdView? = null

    /**
     * Last trigger passed to showBanner; read by onAdClicked and onAdLoaded, and reset to
     * Undefined when placement is None.
     */
    private var currentTrigger: AdTrigger = AdTrigger.Undefined

    init {
        // Registering in init means onPause and onDestroy follow the owner's lifecycle with no
        // extra wiring by callers.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Uses the unit id from remote config and sets this object as listener, so the view's
     * callbacks arrive in the overrides below. The view fills the parent's width and is 50dp high,
     * converted to pixels.
     */
    private fun createAdView(container: ViewGroup): MaxAdView {
        val ctx = container.context
        val adView = MaxAdView(remoteConfig.bannerAdConfig.unitId, ctx)
        adView.setListener(this)

        val heightPx = DimensionUtils.dpToPx(50, ctx)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        )

        adView.layoutParams = params

        return adView
    }

    /**
     * Hides both views but keeps them, so a later showBanner can reveal them again without
     * reloading.
     */
    private fun pauseAds() {
        topAdView?.let { AdViewVisibility.hide(it) }
        bottomAdView?.let { AdViewVisibility.hide(it) }
    }

    /**
     * Nulling both fields after destroy forces the next allowed showBanner to create and load
     * fresh views.
     */
    private fun destroyAds() {
        pauseAds()
        topAdView?.destroy()
        bottomAdView?.destroy()
        topAdView = null
        bottomAdView = null
    }

    fun showBanner(container: ViewGroup, placement: BannerPlacement, trigger: AdTrigger) {
        // Any early exit tears down existing banners. For example, with initialDelayDays 3, if
        // firstSwipeDate.isOlderThanDays(3) is false, destroyAds runs even for a non-premium user.
        if (
            preferences.isPremium2() ||
            !preferences.firstSwipeDate.isOlderThanDays(
                remoteConfig.bannerAdConfig.initialDelayDays
            )
        ) {
            destroyAds()
            return
        }

        // Set before any view is created or loaded, so callbacks raised for this request report
        // this trigger.
        currentTrigger = trigger

        when (placement) {
            BannerPlacement.Top -> {
                // The view is created and loaded only once per placement; index 0 puts it before
                // the container's other children.
                if (topAdView == null) {
                    topAdView = createAdView(container).also {
                        container.addView(it, 0)
                        it.loadAd()
                    }
                }
                // Hiding the other placement keeps at most one banner visible at a time.
                bottomAdView?.let { AdViewVisibility.hide(it) }
                topAdView?.let { AdViewVisibility.show(it) }
            }

            BannerPlacement.Bottom -> {
                if (bottomAdView == null) {
                    bottomAdView = createAdView(container).also {
                        // Appended without an index, so it becomes the container's last child.
                        container.addView(it)
                        it.loadAd()
                    }
                }
                topAdView?.let { AdViewVisibility.hide(it) }
                bottomAdView?.let { AdViewVisibility.show(it) }
            }

            // Hides both views but keeps them loaded, and clears the trigger so later callbacks
            // report Undefined.
            BannerPlacement.None -> {
                pauseAds()
                currentTrigger = AdTrigger.Undefined
            }

            else -> Unit
        }
    }

    /**
     * Click events use an Undefined media type and whichever trigger is current when the click
     * arrives.
     */
    override fun onAdClicked(maxAd: MaxAd) {
        eventTracker.track(
            AnalyticsEvent.AdClick(
                mediaType = AnalyticsEvent.AdShow.MediaType.Undefined,
                type = AdType.Banner,
                trigger = currentTrigger,
            )
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) = Unit

    override fun onAdHidden(maxAd: MaxAd) = Unit

    /**
     * Only logs the error; nothing here retries the load.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        remoteLogger.logError("[AD] Banner ad load failed: $error")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        remoteLogger.logError("[AD] Banner ad display failed: $error")
    }

    /**
     * A show is tracked when an ad loads, not when it is displayed, so every successful load of
     * either view counts as one show.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        eventTracker.track(
            AnalyticsEvent.AdShow(
                mediaType = AnalyticsEvent.AdShow.MediaType.Undefined,
                type = AdType.Banner,
                trigger = currentTrigger,
            )
        )
    }

    override fun onAdExpanded(maxAd: MaxAd) = Unit

    override fun onAdCollapsed(maxAd: MaxAd) = Unit

    /**
     * Hides the views without destroying them, matching pauseAds.
     */
    override fun onPause(owner: LifecycleOwner) {
        topAdView?.let { AdViewVisibility.hide(it) }
        bottomAdView?.let { AdViewVisibility.hide(it) }
    }

    /**
     * Views are released when the owner is destroyed, so they do not outlive the lifecycle they
     * were registered with.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        destroyAds()
    }
}
