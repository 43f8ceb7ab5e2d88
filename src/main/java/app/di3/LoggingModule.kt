package app.di3

import app.ui.ClientInfo
import app.analytics.RemoteEventLogger
import app.analytics.UserPreferencesInfo
import logs.LogsRepository
import logs.RemoteLogger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object LoggingModule {

    /**
     * The module is built once, when this object is first used, and getModule returns that same
     * instance on every call.
     */
    private val module: Module = module {
        // Log consumers are bound as a list under the "logsConsumers" qualifier
        single<List<*>>(named("logsConsumers")) {
            listOf(RemoteEventLogger(remoteConfig = get<AppRemoteConfig>()))
        }

        // Any request for LogsRepository gets a UserPreferencesInfo that wraps the
        // UserPreferences binding. It is declared with the Factory kind, unlike the other two
        // definitions here.
        factory<LogsRepository> { UserPreferencesInfo(_pref = get<UserPreferences>()) }

        // RemoteLogger asks for List with the "logsConsumers" qualifier. That string must stay
        // identical to the one used above, because List::class alone cannot tell this list
        // apart from any other List binding. ClientInfo is not defined in this module.
        single {
            RemoteLogger(
                logsConsumers = get(named("logsConsumers")),
                logsRepository = get(),
                clientInfo = get<ClientInfo>(),
            )
        }
    }

    fun getModule(): Module {
        return module
    }
}
