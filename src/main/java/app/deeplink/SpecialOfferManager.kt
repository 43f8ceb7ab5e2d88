/*
 * Derives special-offer settings and eligibility from remote config and stored user preferences.
 * offerFor wraps the data built by buildSpecialOffer in a SpecialOfferInfo, and the window, season
 * and popup checks all read from that. Eligibility needs a non-premium user with free trial
 * enabled. markOfferShown is the only method that writes, and it updates the last-shown date.
 */
package app.deeplink

import app.presence.CountItem
import app.presence.SpecialOfferInfo
import app.prefs.DimensionUtils
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.firebasedatabase.SpecialOfferData
import logging.RemoteLogger
import java.util.Date

class SpecialOfferManager(
    private val preferences: UserPreferences,
    private val remoteConfig: AppRemoteConfig,
    private val remoteLogger: RemoteLogger
) {
    fun offerFor(
        sku: String? = null
    ): SpecialOfferInfo {
        return SpecialOfferInfo(buildSpecialOffer(sku))
    }

    private fun buildSpecialOffer(
        sku: String?
    ): SpecialOfferData {
        // An explicit sku overrides the configured one and also forces the type "default"; with no
        // sku, both the sku and the type come from config.
        val effectiveSku = if (sku == null) remoteConfig.specialOfferSku else sku
        val type = if (sku != null) "default" else remoteConfig.specialOfferType
        val startDays = remoteConfig.specialOfferStartDays
        val periodDays = remoteConfig.specialOfferDurationDays
        return SpecialOfferData(type, effectiveSku, startDays.toInt(), periodDays.toInt())
    }

    fun currentSeason(): CountItem {
        return offerFor().theme
    }

    fun offerLimit(): Int {
        val discount = preferences.specialOfferDiscount2
        // A stored discount of 0 or below falls back to 50; for example, 30 stays 30.
        return if (discount > 0) discount else 50
    }

    fun canShowOffer(): Boolean {
        return !preferences.isPremium2 && remoteConfig.isFreeTrialEnabled
    }

    fun isSkuAvailable(): Boolean {
        // This is the opposite of needsSkuPurchase on ownership, and both first require
        // canShowOffer.
        return canShowOffer() && isSkuOwned(remoteConfig.freeTrialSku)
    }

    fun isSkuOwned(sku: String): Boolean {
        val skuSet = preferences.purchasedSkuList2 ?: return false
        return skuSet.contains(sku)
    }

    fun isWithinOfferWindow(): Boolean {
        if (!remoteConfig.isSpecialOfferEnabled) return false
        val offerInfo = offerFor()
        val startDate = offerInfo.discountPercent
        // The end is the start plus the duration, both taken from the offer info; for example,
        // start 3 and duration 7 give 10.
        val endDate = offerInfo.durationMonths + startDate
        val premiumExpiration = preferences.premiumExpiration2
        val installDate = preferences.installDate
        // A positive premium expiration in epoch milliseconds is used as the reference date;
        // otherwise the install date is used, and when both are missing the window is closed.
        val dateRef: Date? = if (premiumExpiration > 0) Date(premiumExpiration) else installDate
        return dateRef != null && !preferences.isPremium2 &&
            DimensionUtils.hasDaysPassed(startDate, dateRef) &&
            DimensionUtils.isWithinDays(endDate, dateRef)
    }

    fun isSeasonalOfferActive(): Boolean {
        // As an expression, this when must cover every season, and each listed season leads to the
        // same window check.
        return when (currentSeason()) {
            CountItem.CHRISTMAS, CountItem.NEW_YEAR, CountItem.VALENTINE,
            CountItem.EASTER, CountItem.PRIDE, CountItem.DEFAULT -> isWithinOfferWindow()
        }
    }

    fun needsSkuPurchase(): Boolean {
        return canShowOffer() && !isSkuOwned(remoteConfig.freeTrialSku)
    }

    fun markOfferShown(): Boolean {
        if (!isWithinOfferWindow()) return false
        val lastShown = preferences.specialOfferShowedDate
        val frequencyDays = remoteConfig.specialOfferPopupFrequencyDays.toInt()
        // For example, with a frequency of 3 days, the popup is due again only once
        // hasDaysPassed(3, lastShown) holds. A first showing always passes.
        if (lastShown == null || DimensionUtils.hasDaysPassed(frequencyDays, lastShown)) {
            preferences.specialOfferShowedDate = Date()
            return true
        }
        return false
    }
}
