/*
 * Builds the app's Koin module: ModuleDefinition.configure registers every definition, and each
 * private factory object supplies one definition function taking the resolving Scope and the
 * ParametersHolder of a lookup. Singles are built once on first request and then shared, while
 * factories build a new object on each lookup. Dependencies come from scope.get(), which resolves
 * by the expected type from the same container. Values a caller passes at lookup time are read by
 * position, so callers must pass them in the order each factory destructures them.
 */
package app.di3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ads.BannerAdListener
import ads2.InterstitialAdManager
import ads2.InterstitialAdsProperties
import api.result.AuthSession
import api.result.TokenStore
import app.config.ApiConfig
import app.auth.LogoutManager
import app.config.FeatureFlags
import consent.ConsentManager
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.deeplink.DeeplinkHandler
import app.deeplink.GlideImageProvider
import app.deeplink.ImageLoader
import app.deeplink.InactivityNotificationScheduler
import app.deeplink.SpecialOfferManager
import app.executors.AppExecutors
import app.executors.MainThreadExecutor
import swiping.LocationProvider
import app.notifications.InAppNotificationScheduler
import app.lorlezo.InAppNotificationHandler
import app.lorlezo.MessageFlowRepository
import app.prefs.LocationNamer
import app.prefs.PremiumProvider
import app.prefs.PrefsCleaner
import app.prefs.PricingPreferences
import app.prefs.PricingState
import app.prefs.SessionStateHandler
import app.prefs.UserPreferences
import app.prefs.Validator
import app.prefs.createPreferences
import app.presence.PresenceCollector
import ads2.RemoteFeatureFlags
import app.theme.ThemeManager
import app.ui.ClientInfo
import app.ui.InfoSource
import app.ui.ResourceProvider
import app.voice.AudioFocusSongPlayer
import app.voice.AudioFocusVoicePlayer
import app.voice.AudioPlayer
import app.voice.ChatSettingsProvider
import app.voice.ChatSuggestionProvider
import app.voice.LegacySongPlayer
import app.voice.SongPlayer
import app.voice.VoiceRecorder
import billing.trial.BillingManager
import billing.trial.ProductHolder
import billing.trial.RemoteProductIdsProvider
import com.android.billingclient.api.BillingClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import com.mirelix.lavendr.model.entity.VoiceDetail
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.concurrent.Executors

/**
 * The function reference makes ModuleDefinition.configure the declaration block that fills the new
 * Module.
 */
val appModule: Module = module(moduleDeclaration = ModuleDefinition::configure)

private object ActivityControllerFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): DeeplinkHandler {
        // Destructuring takes the first lookup parameter as the Activity, so a lookup without one,
        // or with another type first, fails at resolution.
        val (activity: Activity) = params
        return DeeplinkHandler(activity = activity)
    }
}

private object VoiceDetailFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): ChatSettingsProvider {
        // Lookups pass the VoiceDetail first and the Lifecycle second, and the object is returned
        // under the ChatSettingsProvider type.
        val (voiceDetail: VoiceDetail, lifecycle: Lifecycle) = params
        return VoiceRecorder(
            voiceManager = scope.get(),
            voice = voiceDetail,
            lifecycle = lifecycle,
        )
    }
}

private object BillingControllerFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): BillingManager {
        // Three lookup parameters are needed: the lifecycle, the billing client and, read by
        // component3 below, the connection listener, as in parametersOf(lifecycle, client,
        // listener).
        val (lifecycle: Lifecycle, billingClient: BillingClient) = params
        return BillingManager(
            lifecycle = lifecycle,
            billingClient = billingClient,
            remoteLogger = scope.get(),
            productIdsProvider = scope.get(),
            billingClientConnectionListener = params.component3()
        )
    }
}

private object BillingFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): InAppNotificationScheduler {
        return InAppNotificationScheduler(
            inAppNotificationHandler = scope.get(),
            preferences = scope.get(),
            eventTracker = scope.get(),
            remoteConfig = scope.get()
        )
    }
}

private object ServiceBundleFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): SpecialOfferManager {
        return SpecialOfferManager(
            preferences = scope.get(),
            remoteConfig = scope.get(),
            remoteLogger = scope.get()
        )
    }
}

private object SettingsClientFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): SettingsClient = LocationServices.getSettingsClient(scope.androidContext())
}

private object FusedLocationFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(scope.androidContext())
}

private object LocationControllerFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): LocationProvider {
        // Each argument resolves by its parameter type, so the location and settings clients come
        // from the two factories above; as this is a single, it keeps the pair it got on first
        // request.
        return LocationProvider(
            locationClient = scope.get(),
            settingsClient = scope.get(),
            properties = scope.get()
        )
    }
}

private object HistoryFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): LogoutManager {
        return LogoutManager(
            preferences = scope.get(),
            firebaseAuthRepository = scope.get()
        )
    }
}

private object StateFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): AuthSession = SessionStateHandler(preferences = scope.get())
}

private object LifecycleBridgeFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): SongPlayer {
        // The caller's Lifecycle is handed to the player, and as a factory each lookup gets its
        // own player.
        val (lifecycle: Lifecycle) = params
        val app = scope.get<Application>()
        // Devices below Android 8.0 get the legacy implementation
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacySongPlayer(application = app, lifecycle = lifecycle)
        } else {
            AudioFocusSongPlayer(application = app, lifecycle = lifecycle)
        }
    }
}

private object LifecycleComponentFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): ChatSuggestionProvider {
        val (lifecycle: Lifecycle) = params
        val app = scope.get<Application>()
        // Devices below Android 8.0 get the legacy implementation
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AudioPlayer(application = app, lifecycle = lifecycle)
        } else {
            AudioFocusVoicePlayer(application = app, lifecycle = lifecycle)
        }
    }
}

private object NoOpFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): ImageLoader = GlideImageProvider()
}

private object ParserFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): InAppNotificationHandler = MessageFlowRepository()
}

private object ModuleDefinition {
    fun configure(module: Module) {
        with(module) {
            // Koin resolves lazily at lookup, so the order of these declarations does not affect
            // which dependencies can be found.
            single(definition = ServiceBundleFactory::create)
            single(definition = NoOpFactory::create)
            factory(definition = LifecycleBridgeFactory::create)
            factory(definition = LifecycleComponentFactory::create)
            factory(definition = VoiceDetailFactory::create)
            single(definition = ParserFactory::create)
            // These clients are factories, but LocationProvider is a single, so in practice it
            // reuses the first pair it received.
            factory(definition = FusedLocationFactory::create)
            factory(definition = SettingsClientFactory::create)
            single(definition = LocationControllerFactory::create)
            single(definition = StateFactory::create)
            single(definition = HistoryFactory::create)
            factory(definition = ActivityControllerFactory::create)
            // singleOf with a constructor reference fills every constructor parameter with get()
            // by its type.
            singleOf(::InactivityNotificationScheduler)
            factory(definition = BillingFactory::create)
            factoryOf(::BannerAdListener)
            // The activity that shows the ads comes with each lookup.
            factory { (activity: Activity) -> InterstitialAdManager(activity, get(), get(), get(), get(), get()) }
            // This factory takes only the Activity from the lookup; the other five constructor
            // arguments are resolved from the container.
            singleOf(::InterstitialAdsProperties)
            // bind adds FeatureFlags as a second type for the same single, so both lookups return
            // one shared instance.
            singleOf(::RemoteFeatureFlags) { bind<FeatureFlags>() }
            singleOf(::ConsentManager)
            // Each lookup of either RemoteProductIdsProvider or ProductHolder builds a new
            // instance, and BillingControllerFactory takes its productIdsProvider through this
            // definition by type.
            factoryOf(::RemoteProductIdsProvider) bind ProductHolder::class
            // A new BillingManager is built per lookup, so each caller's lifecycle and billing
            // client stay separate.
            factory(definition = BillingControllerFactory::create)
        }
    }
}
