/*
 * Decides whether one of three premium upsell banners (ads, travel, private mode) is due, builds
 * it and hands it to InAppNotificationHandler. Each banner needs a pending flag in UserPreferences
 * and a last show time old enough per remote config. Travel and private mode also need a swipe
 * count. A banner's own tap or swipe callback clears its flag, and sending any banner zeroes both
 * swipe counters. At most one banner is sent per checkAndShow call, in the fixed order ads,
 * travel, private mode.
 */
package app.notifications

import app.prefs.isOlderThanDays

import android.content.Context
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.lorlezo.InAppNotificationHandler
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import java.util.Date

class InAppNotificationScheduler(
    private val inAppNotificationHandler: InAppNotificationHandler,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val remoteConfig: AppRemoteConfig
) {

    /**
     * Zeroes both swipe counters whichever banner was sent, so the travel and private-mode swipe
     * thresholds must be reached again from zero.
     */
    private fun resetPrompts() {
        preferences.inAppTravelSwipesCount = 0
        preferences.inAppPrivateModeSwipesCount = 0
    }

    /**
     * Tapping or swiping clears the ads pending flag, so this banner is not chosen again while
     * that flag stays false; only a tap logs an event and opens the premium screen.
     */
    private fun buildPremiumAdsNotification(context: Context): InAppNotification {
        return InAppNotification(
            title = context.getString(R.string.inapp_premium_ads_title),
            subtitle = context.getString(R.string.inapp_premium_ads_subtitle),
            iconDrawable = R.drawable.ic_inapp_premium_ads,
            onClickAction = {
                preferences.isInAppAdsShouldShow = false
                eventTracker.track(AnalyticsEvent.InappAdsTap)
                context.startActivity(
                    PremiumActivity.newIntent(
                        context,
                        PremiumActivity.OpenedFrom.ADS,
                        remoteConfig
                    )
                )
            },
            onSwipedAway = {
                preferences.isInAppAdsShouldShow = false
            }
        )
    }

    private fun buildPrivateModeNotification(context: Context): InAppNotification {
        return InAppNotification(
            title = context.getString(R.string.inapp_premium_private_mode_title),
            subtitle = context.getString(R.string.inapp_premium_private_mode_subtitle),
            iconDrawable = R.drawable.ic_inapp_premium_private_mode,
            onClickAction = {
                preferences.isInAppPrivateModeShouldShow = false
                eventTracker.track(AnalyticsEvent.InappPrivateTap)
                context.startActivity(
                    PremiumActivity.newIntent(
                        context,
                        PremiumActivity.OpenedFrom.PRIVATE_MODE,
                        remoteConfig
                    )
                )
            },
            onSwipedAway = {
                preferences.isInAppPrivateModeShouldShow = false
            }
        )
    }

    private fun buildTravelNotification(context: Context): InAppNotification {
        return InAppNotification(
            title = context.getString(R.string.inapp_premium_travel_title),
            subtitle = context.getString(R.string.inapp_premium_travel_subtitle),
            iconDrawable = R.drawable.ic_inapp_premium_travel,
            onClickAction = {
                preferences.isInAppTravelShouldShow = false
                eventTracker.track(AnalyticsEvent.InappTravelTap)
                context.startActivity(
                    PremiumActivity.newIntent(
                        context,
                        PremiumActivity.OpenedFrom.TRAVEL,
                        remoteConfig
                    )
                )
            },
            onSwipedAway = {
                preferences.isInAppTravelShouldShow = false
            }
        )
    }

    /**
     * True when none of the three pending flags is set, letting checkAndShow return before reading
     * any timing values.
     */
    private fun hasNoPendingPrompts(): Boolean {
        return !(preferences.isInAppAdsShouldShow
                || preferences.isInAppTravelShouldShow
                || preferences.isInAppPrivateModeShouldShow)
    }

    /**
     * Sending resets the swipe counters but stamps no show time; checkAndShow records that per
     * banner after this call.
     */
    private fun show(notification: InAppNotification) {
        inAppNotificationHandler.sendMessage(notification)
        resetPrompts()
    }

    /**
     * force only matters for the ads banner: without it, a due and pending ads banner makes the
     * call return, which suppresses travel and private mode too.
     */
    fun checkAndShow(context: Context, force: Boolean) {
        if (hasNoPendingPrompts()) return
        // No banner is shown while the stored enabled session number equals sessionCount2, and a
        // negative value blocks banners entirely.
        if (preferences.inAppEnabledSessionNumber == preferences.sessionCount2) return
        if (preferences.inAppEnabledSessionNumber < 0) return

        // A null show time counts as due, so a banner never shown before passes; otherwise
        // isOlderThanDays decides against the remote-config day count.
        val showInappAds = preferences.inAppAdsShowTime?.let {
            it.isOlderThanDays(remoteConfig.premiumInappNotifAdsDays.toInt())
        } ?: true

        // A due ads prompt is only shown when forced
        if (showInappAds && !force && preferences.isInAppAdsShouldShow) {
            return
        }

        val showInappTravel = preferences.inAppTravelShowTime?.let {
            it.isOlderThanDays(remoteConfig.premiumInappNotifTravelDays.toInt())
        } ?: true
        // Inclusive threshold: with premiumInappNotifTravelSwipes at 3, a count of 2 blocks travel
        // and a count of 3 allows it.
        val showInappTravelSwipe = preferences.inAppTravelSwipesCount >= remoteConfig.premiumInappNotifTravelSwipes

        val showInappPrivateMode = preferences.inAppPrivateModeShowTime?.let {
            it.isOlderThanDays(remoteConfig.premiumInappNotifPrivateDays.toInt())
        } ?: true
        val showPrivateModeSwipe = preferences.inAppPrivateModeSwipesCount >= remoteConfig.premiumInappNotifPrivateSwipes

        // Premium users get no banner, whatever the flags and timers say.
        if (preferences.isPremium2) {
            return
        }

        // Branch order sets priority: while ads is eligible, travel and private mode wait for a
        // later call even if they are also due.
        if (showInappAds && preferences.isInAppAdsShouldShow) {
            show(buildPremiumAdsNotification(context))
            eventTracker.track(AnalyticsEvent.InappAdsReceived)
            // Stamped after sending, which restarts the ads day countdown.
            preferences.inAppAdsShowTime = Date()
        } else if (showInappTravel && showInappTravelSwipe && preferences.isInAppTravelShouldShow) {
            show(buildTravelNotification(context))
            eventTracker.track(AnalyticsEvent.InappTravelReceived)
            preferences.inAppTravelShowTime = Date()
        } else if (showInappPrivateMode && showPrivateModeSwipe && preferences.isInAppPrivateModeShouldShow) {
            show(buildPrivateModeNotification(context))
            eventTracker.track(AnalyticsEvent.InappPrivateReceived)
            preferences.inAppPrivateModeShowTime = Date()
        }

    }

}
