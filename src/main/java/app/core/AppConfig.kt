package app.core

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import app.config.ApiConfig
import app.ui.ClientInfo
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The app's build settings and device facts. All outside services (the app's backend, Giphy,
 * Spotify, Instagram, Assetario) are reached at one base URL, the system property
 * `lavendr.backend.url` (default http://127.0.0.1:8080/), where this machine's stand-in answers;
 * their keys are stand-in values.
 */
class AppConfig : ClientInfo, ApiConfig {

    private val backend: String
        get() = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND)!!.let { if (it.endsWith("/")) it else "$it/" }

    // Backend and the other services
    override fun getSource(): String = backend
    override fun getSessionId(): String = backend.removeSuffix("/")
    override fun getBaseUrl(): String = backend + "assetario/"
    override fun apiKey(): String = "assetario-key"
    override fun getManufacturer(): String = backend // Giphy
    override fun getUsername(): String = "giphy-key"
    override fun getRegion(): String = backend // Spotify Web API
    override fun getWifiName(): String = backend + "spotify-accounts" // Spotify token endpoint base
    override fun getCountry(): String = "spotify-client-id"
    override fun getDeviceModel(): String = "spotify-client-secret"
    override fun baseUrl(): String = backend + "track/"
    override fun getLocale(): String = "instagram-client-id"
    override fun getMarket(): String = "instagram-client-secret"
    override fun getLabel(): String = backend + "instagram/redirect"
    override fun getKeyHash(): String = backend + "instagram/oauth/"
    override fun getGatewayUrl(): String = backend + "instagram/gateway"
    override fun getAppsFlyerRetry(): String = "facebook-client-token"
    override fun getUserAgent(): String = "places-key"
    override fun getKey(): String = "session-log-app-id"
    override fun getDeviceName(): String = "session-log-app-key"
    override fun isLoggingEnabled(): Boolean = true

    // Store, support and legal pages
    override fun getToken(): String = "https://play.google.com/store/account/subscriptions"
    override fun getEmail(): String = "support@lavendr.app"
    override fun getBrand(): String = backend + "privacy"
    override fun getCarrier(): String = backend + "help"
    override fun getFirmware(): String = backend + "terms"
    override fun getIp(): String = backend + "faq"
    override fun getYearText(): String = backend + "share"
    override fun getAppName(): String = "lavendr"

    // Notification channel ids
    override fun getInstallerId(): String = "chat_messages"
    override fun getPackageName(): String = "likes"
    override fun getDisplayName(): String = "reminders"
    override fun getPushToken(): String = "matches"
    override fun getTag(): String = "power_messages"
    override fun getDeviceId(): String = "general"

    // Subscription plan tags
    override fun getEventName(): String = "month"
    override fun getQuery(): String = "quarter"
    override fun getBundleId(): String = "year"

    // Limits and periods
    override fun getUpdateTime(): Long = TimeUnit.HOURS.toSeconds(1) // remote config fetch interval, s
    override fun getExpiresAt(): Long = TimeUnit.MINUTES.toMillis(5) // email verification resend
    override fun getCreatedAt(): Long = TimeUnit.MINUTES.toMillis(5) // presence counts as online
    override fun getLastSeen(): Long = TimeUnit.MINUTES.toMillis(1) // presence refresh
    override fun getTimestamp(): Long = TimeUnit.MINUTES.toMillis(1) // presence tick
    override fun getSessionStart(): Long = TimeUnit.SECONDS.toMillis(5) // in-app banner shown
    override fun getInstallTime(): Long = 500L // search debounce, ms
    override fun getAppVersionCode(): Int = 10 // location max age, minutes
    override fun getEventCount(): Int = VERSION_CODE
    override fun getBatteryLevel(): Int = 5 // profiles kept before a swipe batch is sent
    override fun getNetworkType(): Int = 6 // public photo grid's cells (photos a full profile has)
    override fun getScreenWidth(): Int = 6 // private photo grid's cells
    override fun getVersionCode(): Int = 20 // swipes before the face-photo prompt
    override fun getAge(): Int = 4 // conversation shortcuts
    override fun getRank(): Int = 10
    override fun getPageSize(): Int = 20
    override fun getVersion(): Int = 20
    override fun getRetryCount(): Int = MAX_WEIGHT
    override fun getPermissionLevel(): Int = MIN_WEIGHT
    override fun getFlags(): Int = MIN_HEIGHT
    override fun getNumber(): Int = MAX_HEIGHT
    override fun getHeight(): Int = 200
    override fun getMinAge(): Int = 18
    override fun getMaxAge(): Int = 99
    override fun getMinHeight(): Int = MIN_HEIGHT
    override fun getMaxHeight(): Int = MAX_HEIGHT
    override fun getMinWeight(): Int = MIN_WEIGHT
    override fun getMaxWeight(): Int = MAX_WEIGHT

    // App and device
    override fun getVersionName(): String = VERSION_NAME
    override fun getAppVersion(): String = VERSION_NAME
    override fun getBuildNumber(): String = VERSION_NAME
    override fun getAppBuild(): String = VERSION_CODE.toString()
    override fun isDebug(): Boolean = false
    override fun getBuildType(): String = "release"
    override fun getSdkVersion(): Int = Build.VERSION.SDK_INT
    override fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
    override fun getPlatform(): String = "Android"
    override fun getOrigin(): String = Build.MODEL ?: ""
    override fun getSdkName(): String = "android"
    override fun getDeviceType(): String = "phone"
    override fun isEmulator(): Boolean = Build.FINGERPRINT?.contains("generic") == true
    override fun getLanguage(): String = Locale.getDefault().language
    override fun getTimeZone(): String = TimeZone.getDefault().id
    override fun getTimezone(): String = TimeZone.getDefault().id
    override fun getTimeZoneOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
    override fun getCurrency(): String = java.util.Currency.getInstance(Locale.getDefault()).currencyCode
    override fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
    override fun getScreenDensityDpi(): Int = Resources.getSystem().displayMetrics.densityDpi
    override fun getOrientation(): Int = Resources.getSystem().configuration.orientation
    override fun getUiMode(): Int = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    override fun getCpuCount(): Int = Runtime.getRuntime().availableProcessors()
    override fun getTotalMemory(): Long = Runtime.getRuntime().maxMemory()
    override fun getFreeMemory(): Long = Runtime.getRuntime().freeMemory()

    // Facts the app does not gather
    override fun getSessionStartTime(): Long = 0L
    override fun getFirstLaunchTime(): Long = 0L
    override fun getTotalStorage(): Long = 0L
    override fun getFreeStorage(): Long = 0L
    override fun getNetworkQuality(): Int = 0
    override fun getSignalStrength(): Int = 0
    override fun getVolumeLevel(): Int = 0
    override fun getSessionCount(): Int = 0
    override fun getLaunchCount(): Int = 0
    override fun getConnectionType(): String = ""
    override fun getHost(): String = ""
    override fun getAppId(): String = ""
    override fun getReferrer(): String = ""
    override fun getGroupId(): String = ""
    override fun getUserId(): String = ""
    override fun getAdvertisingId(): String = ""
    override fun getCity(): String = ""

    companion object {
        const val BACKEND_PROPERTY = "lavendr.backend.url"
        const val DEFAULT_BACKEND = "http://127.0.0.1:8080/"
        private const val VERSION_NAME = "1.0.0"
        private const val VERSION_CODE = 1
        private const val MIN_HEIGHT = 140 // cm
        private const val MAX_HEIGHT = 220
        private const val MIN_WEIGHT = 40_000 // g
        private const val MAX_WEIGHT = 200_000
    }
}
