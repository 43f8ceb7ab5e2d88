package app.di3

import app.ui.ClientInfo
import app.analytics.RemoteEventLogger
import app.analytics.UserPreferencesInfo
import logs.LogsRepository
import logs.RemoteLogger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig

object LoggingModule {

    /**
     * The module is built once, when this object is first used, and getModule returns that same
     * instance on every call.
     */
    private val module: dl.a_2 = jl.b_2.b(false, LoggingModuleDefinitions, 1, null)

    fun getModule(): dl.a_2 {
        return module
    }

    object LoggingModuleDefinitions : Function1<dl.a_2, Unit> {
        override fun invoke(module: dl.a_2) {
            defineModules(module)
        }

        private fun defineModules(module: dl.a_2) {
            // Log consumers are bound as a list under the "logsConsumers" qualifier
            val logsConsumersDefinition = zk.a_2<List<*>>(
                hl.c_2.e.a(),
                List::class,
                gl.b_2.b("logsConsumers"),
                { scope, _ ->
                    listOf(
                        RemoteEventLogger(
                            remoteConfig = scope.b(
                                AppRemoteConfig::class,
                                null,
                                null,
                            ),
                        ),
                    )
                },
                zk.d_2.Singleton,
                listOf(),
            )
            val logsConsumersFactory = bl.d_2(logsConsumersDefinition)
            module.f(
                logsConsumersFactory,
            )
            // Only the Singleton-kind definitions in this file go through this conditional step;
            // the Factory-kind LogsRepository below skips it.
            if (module.e()) {
                module.h(logsConsumersFactory)
            }
            zk.e(
                module,
                logsConsumersFactory,
            )

            // Any request for LogsRepository gets a UserPreferencesInfo that wraps the
            // UserPreferences binding. It is declared with the Factory kind, unlike the other two
            // definitions here.
            val logsRepositoryDefinition = zk.a_2<LogsRepository>(
                hl.c_2.e.a(),
                LogsRepository::class,
                null,
                { scope, _ ->
                    UserPreferencesInfo(
                        _pref = scope.b(
                            UserPreferences::class,
                            null,
                            null,
                        ),
                    )
                },
                zk.d_2.Factory,
                listOf(),
            )
            val logsRepository = bl.a_2(
                logsRepositoryDefinition,
            )
            module.f(logsRepository)
            zk.e(
                module,
                logsRepository,
            )

            // RemoteLogger asks for List with the "logsConsumers" qualifier. That string must stay
            // identical to the one used above, because List::class alone cannot tell this list
            // apart from any other List binding. ClientInfo is not defined in this module.
            val remoteLoggerDefinition = zk.a_2<RemoteLogger>(
                hl.c_2.e.a(),
                RemoteLogger::class,
                null,
                { scope, _ ->
                    RemoteLogger(
                        logsConsumers = scope.b(
                            List::class,
                            gl.b_2.b("logsConsumers"),
                            null,
                        ),
                        logsRepository = scope.b(
                            LogsRepository::class,
                            null,
                            null,
                        ),
                        clientInfo = scope.b(
                            ClientInfo::class,
                            null,
                            null,
                        ),
                    )
                },
                zk.d_2.Singleton,
                listOf(),
            )
            val remoteLoggerFactory = bl.d_2(
                remoteLoggerDefinition,
            )
            module.f(
                remoteLoggerFactory,
            )
            if (module.e()) {
                module.h(remoteLoggerFactory)
            }
            zk.e(
                module,
                remoteLoggerFactory,
            )
        }
    }
}
