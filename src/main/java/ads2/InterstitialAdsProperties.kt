package ads2

import android.content.Context
import app.prefs.UserPreferences

/**
 * The pacing state of interstitial ads (times in epoch milliseconds): the install time, the start
 * of this run of the app, and when and how often an ad was shown (kept across runs).
 */
class InterstitialAdsProperties(context: Context, private val preferences: UserPreferences) {
    private val prefs = context.getSharedPreferences("interstitial_ads", Context.MODE_PRIVATE)
    private val installTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    private val startTime = System.currentTimeMillis()

    fun installTime(): Long = installTime

    fun startTime(): Long = startTime

    /** Never shown counts as shown at the epoch. */
    fun lastShownTime(): Long = prefs.getLong("lastShownTime", 0L)

    fun showCount(): Int = prefs.getInt("showCount", 0)

    fun isFeedbackGiven(): Boolean = preferences.isFeedbackGiven

    fun showAd() {
        prefs.edit()
            .putLong("lastShownTime", System.currentTimeMillis())
            .putInt("showCount", showCount() + 1)
            .apply()
    }
}
