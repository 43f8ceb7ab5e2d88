/*
 * Sets up the app process: onCreate plants a log tree and starts Koin, then uses Koin-provided
 * services to set up Firebase, session logging, the theme, notification channels, stored
 * preferences and Places. Every injected field is a lazy Koin lookup, so none may be read before
 * startKoin runs. The class also watches the process lifecycle to keep isInForeground current, and
 * hands its injected ImageLoader to Coil. The companion's instance is set at construction and
 * gives static access to the application.
 */
package com.mirelix.lavendr

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import app.ui.ClientInfo
import app.logging.appender.AppModules
import diagnostics.LogTree
import errors.ErrorLogger
import extensions.load
import java.util.Date
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import logging.RemoteLogger
import sessionlog.SessionLog
import support.setup
import app.theme.ThemeManager

@StabilityInferred(parameters = 0)
class LavendrApplication : MultiDexApplication(), LifecycleEventObserver, ImageLoaderFactory {
    /**
     * False until the first ON_START arrives; only onStateChanged changes it.
     */
    var isInForeground: Boolean = false
        private set

    /**
     * Each inject delegate resolves from Koin on first access, not at construction, so these can
     * be declared before Koin starts.
     */
    private val appConfig: ClientInfo by inject<ClientInfo>()
    private val appStatus: AppRemoteConfig by inject<AppRemoteConfig>()
    private val crashlytics: FirebaseCrashlytics by inject<FirebaseCrashlytics>()
    private val settings: UserPreferences by inject<UserPreferences>()
    private val analytics: RemoteLogger by inject<RemoteLogger>()
    private val sessionManager: ThemeManager by inject<ThemeManager>()
    private val database: FirebaseDatabase by inject<FirebaseDatabase>()

    init {
        // Assigned when the system constructs the application, which happens before onCreate.
        instance = this
    }

    private val runtime: ImageLoader by inject<ImageLoader>()
    private val notifier: EventTracker by inject<EventTracker>()

    private fun initPlaces() {
        // The guard stops Places from being initialized twice in one process; appConfig.userAgent
        // is passed as the Places key.
        if (!Places.isInitialized()) {
            Places.initialize(this, appConfig.userAgent)
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP, after a
     * short delay, when the last one stops.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.debug("App state changed: $event")
        when (event) {
            Lifecycle.Event.ON_START -> this.markForeground()
            Lifecycle.Event.ON_STOP -> this.markBackground()
            else -> {}
        }
    }

    private fun markBackground() {
        this.isInForeground = false
    }

    private fun markForeground() {
        this.isInForeground = true
    }

    private fun resetSettings() {
        // Runs on every process start: the session count goes up by one and both swipe counters
        // start again at zero.
        settings.incrementSessionCount()
        settings.inAppTravelSwipesCount = 0
        settings.inAppPrivateModeSwipesCount = 0
    }

    private fun ensureInstallDate() {
        // A date is written only when none is stored, so later starts keep the first one.
        if (settings.getInstallDate() == null) {
            settings.setInstallDate(Date())
        }
    }

    private fun initHook() {
    }

    private fun initSessionTracking() {
        analytics.setUserId(settings.getUserId2())
        // Session logging is set up only when the remote config flag is on; its callback stores
        // each session URL as a Crashlytics custom key, so crash reports can be matched to a
        // session.
        if (appStatus.isShipBookEnabled) {
            SessionLog.configure(
                this,
                appConfig.key,
                appConfig.deviceName
            ) { sessionUrl -> crashlytics.setCustomKey("ShipBookSession", sessionUrl) }
        }
    }

    private fun initLogging() {
        Logger.plant(LogTree())
    }

    private fun syncNotificationPermission() {
        // When the system setting differs from the stored flag, the flag is updated, and an event
        // is tracked only if the session count is above zero. resetSettings runs later in
        // onCreate, so on a first launch the count is still 0 and nothing is tracked.
        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        if (enabled != settings.isPushNotificationsEnabled) {
            settings.isPushNotificationsEnabled = enabled
            if (settings.getSessionCount2() > 0) {
                notifier.track(if (enabled) AnalyticsEvent.NotifPermissionAllowed else AnalyticsEvent.NotifPermissionDenied)
            }
        }
    }

    private fun createNotificationChannels() {
        // Channels exist only on API 26 (O) and later. Android keeps a channel's vibration,
        // lights, badge and sound as they were when it was first created, so edits here do not
        // reach devices that already have the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService("notification") as NotificationManager

            val installerChannel = NotificationChannel(
                appConfig.installerId,
                getString(R.string.notification_channel_installer),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            installerChannel.enableVibration(true)
            installerChannel.enableLights(true)
            installerChannel.setShowBadge(true)
            // Silent, but it still vibrates.
            installerChannel.setSound(null, null)
            manager.createNotificationChannel(installerChannel)

            val packageChannel = NotificationChannel(
                appConfig.packageName,
                getString(R.string.notification_channel_package),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            packageChannel.enableVibration(true)
            packageChannel.enableLights(true)
            packageChannel.setShowBadge(true)
            manager.createNotificationChannel(packageChannel)

            val displayNameChannel = NotificationChannel(
                appConfig.displayName,
                getString(R.string.notification_channel_display_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            displayNameChannel.enableVibration(true)
            displayNameChannel.enableLights(true)
            displayNameChannel.setShowBadge(true)
            manager.createNotificationChannel(displayNameChannel)

            val pushTokenChannel = NotificationChannel(
                appConfig.pushToken,
                getString(R.string.notification_channel_display_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            pushTokenChannel.enableVibration(true)
            pushTokenChannel.setSound(null, null)
            pushTokenChannel.enableLights(true)
            pushTokenChannel.setShowBadge(true)
            manager.createNotificationChannel(pushTokenChannel)

            val tagChannel = NotificationChannel(
                appConfig.tag,
                getString(R.string.notification_channel_tag),
                NotificationManager.IMPORTANCE_LOW
            )
            // Low importance shows the notification without sound, and here vibration, lights and
            // badge are off as well.
            tagChannel.enableVibration(false)
            tagChannel.enableLights(false)
            tagChannel.setShowBadge(false)
            manager.createNotificationChannel(tagChannel)

            val deviceChannel = NotificationChannel(
                appConfig.deviceId,
                getString(R.string.notification_channel_device),
                NotificationManager.IMPORTANCE_NONE
            )
            deviceChannel.enableVibration(false)
            deviceChannel.enableLights(false)
            deviceChannel.setShowBadge(false)
            manager.createNotificationChannel(deviceChannel)
        }
    }

    override fun newImageLoader(): ImageLoader {
        // Coil calls this when it first needs its shared loader, so Koin must already be running.
        return runtime
    }

    override fun onCreate() {
        super.onCreate()
        initLogging()
        // This must come before any injected field is read, because everything below depends on
        // it.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(
                this@LavendrApplication
            )
            load()
            setup()
            modules(AppModules.all())
        }
        initHook()
        ErrorLogger.setEnabled(false)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Firebase allows persistence only before the database instance is used for anything else.
        database.setPersistenceEnabled(true)
        FirebaseApp.initializeApp(this)
        Logger.info("created")
        initSessionTracking()
        sessionManager.applyStoredTheme()
        createNotificationChannels()
        syncNotificationPermission()
        ensureInstallDate()
        initPlaces()
        // This comes after syncNotificationPermission, so the session-count check there sees the
        // count from before this launch.
        resetSettings()
    }

    companion object {
        lateinit var instance: LavendrApplication
    }
}
