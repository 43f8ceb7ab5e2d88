package app.di3

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import api.result.TokenStore
import app.config.ApiConfig
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.executors.AppExecutors
import app.executors.MainThreadExecutor
import app.prefs.LocationNamer
import app.prefs.PremiumProvider
import app.prefs.PrefsCleaner
import app.prefs.PricingPreferences
import app.prefs.PricingState
import app.prefs.UserPreferences
import app.prefs.Validator
import app.prefs.createPreferences
import app.presence.PresenceCollector
import app.theme.ThemeManager
import app.ui.ClientInfo
import app.ui.InfoSource
import app.ui.ResourceProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import java.util.concurrent.Executors

/**
 * The core services every part injects: preferences, app config, pricing state, validation,
 * theme, executors, resources and presence. Moved here from appModule so they are provided
 * before the rest of appModule compiles.
 */
val coreModule: Module = module(moduleDeclaration = CoreModuleDefinition::configure)

private object ApiClientFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): UserPreferences = UserPreferences(scope.get(), scope.get())
}

private object AdapterFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): PremiumProvider = PricingPreferences(prefsCleaner = scope.get())
}

private object PricingStateFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): PricingState {
        return PricingPreferences(prefsCleaner = scope.get())
    }
}

private object StoreFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): ClientInfo = AppConfig()
}

private object ExecutorFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): AppExecutors {
        // Disk work runs on one thread, so writes run in submission order. Network work runs on at
        // most 3 threads: a 4th concurrent task waits in the queue until one finishes.
        return AppExecutors(
            diskIO = Executors.newSingleThreadExecutor(),
            networkIO = Executors.newFixedThreadPool(3),
            mainThread = MainThreadExecutor(app = scope.get<Application>())
        )
    }
}

private object RepositoryFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): Validator = Validator(remoteConfig = scope.get())
}

private object ScopedJobFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): PrefsCleaner = scope.androidApplication().createPreferences()
}

private object HelperFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): InfoSource = ResourceProvider(context = scope.get<Application>())
}

private object ContextServiceFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): LocationNamer {
        return LocationNamer(
            resources = scope.get(),
            context = scope.get<Context>()
        )
    }
}

private object LifecycleViewModelFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): PresenceCollector {
        val (lifecycleOwner: LifecycleOwner) = params
        return PresenceCollector(
            lifecycleOwner = lifecycleOwner,
            presenceFirebase = scope.get(),
            properties = scope.get()
        )
    }
}

private object ProviderFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): ThemeManager = ThemeManager(preferences = scope.get())
}

private object ControllerFactory {
    fun create(
        scope: Scope,
        parameters: ParametersHolder,
    ): TokenStore = PreferenceStringSource(preferences = scope.get())
}

private object DialogFactory {
    fun create(
        scope: Scope,
        params: ParametersHolder,
    ): ApiConfig = AppConfig()
}

private object CoreModuleDefinition {
    fun configure(module: Module) {
        with(module) {
            single(definition = ApiClientFactory::create)
            // PremiumProvider and PricingState both come from PricingPreferences but are
            // factories. Every lookup gets a new instance, and the two types never share one.
            factory(definition = AdapterFactory::create)
            factory(definition = PricingStateFactory::create)
            // ClientInfo is a single AppConfig. ApiConfig below is a factory, so it gets a
            // separate AppConfig on each lookup, not this one.
            single(definition = StoreFactory::create)
            // A single, so the thread pools are created once per process. A factory would leak a
            // fresh set of threads on every lookup.
            single(definition = ExecutorFactory::create)
            single(definition = RepositoryFactory::create)
            // The single PrefsCleaner built from the application is shared by UserPreferences and
            // every PricingPreferences.
            single(definition = ScopedJobFactory::create)
            single(definition = HelperFactory::create)
            single(definition = ContextServiceFactory::create)
            // A factory, so each LifecycleOwner gets its own collector.
            factory(definition = LifecycleViewModelFactory::create)
            single(definition = ProviderFactory::create)
            single(definition = ControllerFactory::create)
            factory(definition = DialogFactory::create)
        }
    }
}
