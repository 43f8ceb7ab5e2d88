package app.di3

import app.analytics.RemoteEventLogger
import app.analytics.UserPreferencesInfo
import app.analytics.events.EventTracker
import app.debug.DebugEventTracker
import app.debug.LogSource
import logs.EventLogger
import logs.LogsRepository
import logging.RemoteLogger
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

object LoggingModule {

    /**
     * The module is built once, when this object is first used, and getModule returns that same
     * instance on every call.
     */
    private val module: Module = module {
        // Log consumers are bound as a list under the "logsConsumers" qualifier. RemoteLogger asks
        // for that same qualifier, because List::class alone cannot tell this list apart from any
        // other List binding.
        single<List<EventLogger>>(named("logsConsumers")) {
            listOf(RemoteEventLogger(remoteConfig = get()))
        }

        // Any request for LogsRepository gets a new UserPreferencesInfo that wraps the
        // UserPreferences binding.
        factory<LogsRepository> { UserPreferencesInfo(get()) }

        // ClientInfo is not defined in this module.
        single {
            RemoteLogger(
                logsConsumers = get(named("logsConsumers")),
                logsRepository = get(),
                clientInfo = get(),
            )
        }

        // The debug menu's event log. Only lookups with this same qualifier find it, as a
        // DebugEventTracker or as the LogSource the logs tab reads.
        single(named("debugToolLogsConsumer")) { DebugEventTracker() } bind LogSource::class

        // Analytics events go to the analytics SDK and to the debug menu's event log.
        single { EventTracker(listOf(get<DebugEventTracker>(named("debugToolLogsConsumer")))) }
    }

    fun getModule(): Module {
        return module
    }
}
