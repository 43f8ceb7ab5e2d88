/*
 * Loads and shows one MAX interstitial ad for an activity, tied to that activity's lifecycle.
 * onCreate builds the ad and its listener and starts the first load. After a hide or a display
 * failure the ad reloads at once, and after a load failure it retries with a growing delay on a
 * main-thread handler. tryShowAd shows the ad only when it is ready and canShowAd passes, and it
 * finishes the activity either way. lastTrigger is shared by tryShowAd, loadAd and the listener,
 * so show and click events carry the trigger that caused them.
 */
package ads2

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.selvevan.core.remoteconfig.model.InterstitialAdsConfig
import logging.RemoteLogger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import time.isOlderThanDays
import time.isOlderThanMinutes
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class InterstitialAdManager(
    private val activity: Activity,
    private val preferences: UserPreferences,
    private val interstitialAdsProperties: InterstitialAdsProperties,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger,
    private val eventTracker: EventTracker,
) : DefaultLifecycleObserver {

    /**
     * Assigned only in onLoadAd, so onCreate must run before tryShowAd or onDestroy; otherwise
     * reading it throws.
     */
    private lateinit var interstitialAd: MaxInterstitialAd
    /**
     * Counts consecutive load failures and serves as the backoff exponent. It is reset to zero on
     * a successful load and kept as a Double so pow can take it directly.
     */
    private var retryAttempts = 0.0
    /**
     * Holds the trigger of the ad being shown. Every loadAd sets it back to NONE, which analytics
     * reports as Undefined.
     */
    private var lastTrigger: InterstitialAdsConfig.Trigger = InterstitialAdsConfig.Trigger.NONE
    /**
     * Runs delayed reload retries on the main thread; onDestroy clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun onLoadAd() {
        interstitialAd = MaxInterstitialAd(remoteConfig.interstitialAdConfig.unitId, activity)
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                retryAttempts = 0.0
            }

            override fun onAdDisplayed(ad: MaxAd) {
                eventTracker.track(
                    AnalyticsEvent.AdShow(
                        mediaType = AnalyticsEvent.AdShow.MediaType.Undefined,
                        type = AnalyticsEvent.AdShow.AdType.Interstitial,
                        trigger = keyOf(lastTrigger),
                    )
                )
            }

            override fun onAdHidden(ad: MaxAd) {
                // Reloads as soon as the ad closes, so a ready ad exists for the next show; the
                // reload also resets lastTrigger.
                loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {
                eventTracker.track(
                    AnalyticsEvent.AdClick(
                        mediaType = AnalyticsEvent.AdShow.MediaType.Undefined,
                        type = AnalyticsEvent.AdShow.AdType.Interstitial,
                        trigger = keyOf(lastTrigger),
                    )
                )
            }

            override fun onAdLoadFailed(unitId: String, error: MaxError) {
                remoteLogger.logError("[ads] onAdLoadFailed with error: $error")
                retryAttempts++
                // Retry with exponential backoff, capped at 64 seconds
                val delaySec = 2.0.pow(min(6.0, retryAttempts)).toLong()
                val delayMillis = TimeUnit.SECONDS.toMillis(delaySec)
                handler.postDelayed({ loadAd() }, delayMillis)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                remoteLogger.logError("[ads] onAdDisplayFailed with error: $error")
                loadAd()
            }

        })
        loadAd()

    }

    private fun loadAd() {
        interstitialAd.loadAd()
        lastTrigger = InterstitialAdsConfig.Trigger.NONE
    }

    /**
     * Finishes the activity whether or not an ad was shown, so callers use this call as the exit
     * path.
     */
    fun tryShowAd(trigger: InterstitialAdsConfig.Trigger) {
        if (interstitialAd.isReady && canShowAd(trigger)) {
            interstitialAd.showAd()
            interstitialAdsProperties.showAd()
            // Set after showAd and kept until the next loadAd, which runs when the ad is hidden or
            // fails to display.
            lastTrigger = trigger
        }
        activity.finish()
    }

    private fun canShowAd(trigger: InterstitialAdsConfig.Trigger): Boolean {
        // The config is read on every call, so remote changes apply at the next check; numeric
        // values are truncated to Int.
        val daysAfterInstall = remoteConfig.interstitialAdConfig.daysAfterInstall.toInt()
        val startOffsetMinutes = remoteConfig.interstitialAdConfig.startOffset.toInt()
        val offsetMinutes = remoteConfig.interstitialAdConfig.offset.toInt()
        val feedbackGiven =
            if (remoteConfig.interstitialAdConfig.showAfterFeedback) {
                interstitialAdsProperties.isFeedbackGiven()
            } else true

        // All conditions must hold. showCount is compared with <=, so with periodicity 3 another
        // show is allowed at showCount 3 and blocked at 4.
        return !preferences.isPremium2 &&
                remoteConfig.interstitialAdConfig.enabled &&
                interstitialAdsProperties.installTime()
                    .isOlderThanDays(daysAfterInstall) &&
                interstitialAdsProperties.lastShownTime()
                    .isOlderThanMinutes(offsetMinutes) &&
                feedbackGiven &&
                interstitialAdsProperties.showCount() <= remoteConfig.interstitialAdConfig.periodicity &&
                interstitialAdsProperties.startTime()
                    .isOlderThanMinutes(startOffsetMinutes) &&
                remoteConfig.interstitialAdConfig.triggers.contains(trigger)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Creates the ad, attaches the listener and starts the first load.
        onLoadAd()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A pending retry is dropped and the ad, which holds this activity, goes with it.
        handler.removeCallbacksAndMessages(null)
        interstitialAd.destroy()
    }
}

/** The analytics trigger of an interstitial trigger. */
private fun keyOf(trigger: InterstitialAdsConfig.Trigger): AnalyticsEvent.AdShow.AdTrigger = when (trigger) {
    InterstitialAdsConfig.Trigger.BACK_FROM_CONVERSATION -> AnalyticsEvent.AdShow.AdTrigger.Conversation
    InterstitialAdsConfig.Trigger.NONE -> AnalyticsEvent.AdShow.AdTrigger.Undefined
}
