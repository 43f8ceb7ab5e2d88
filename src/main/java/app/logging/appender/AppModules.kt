package app.logging.appender

import app.di.modules.CameraModule
import app.api.apiModule as assetarioModule
import app.di3.LoggingModule
import app.di3.ModelDownloadModule
import app.di3.appModule
import app.di3.appViewModelModule
import app.di3.facebookModule
import app.di3.fragmentModule
import app.di3.remoteConfigModule
import app.di3.repositoryModule
import app.di3.singletonModule
import app.di3.viewModelModule
import app.di3.workerModule
import org.koin.core.module.Module
import app.di2.AppModule as Di2AppModule
import app.di3.networkModule as apiModule
import app.network.client.networkModule as httpModule

/**
 * Every Koin module the app defines, each once; LavendrApplication starts Koin with this list.
 */
object AppModules {
    fun all(): List<Module> = listOf(
        appModule,
        repositoryModule,
        appViewModelModule,
        singletonModule,
        fragmentModule,
        workerModule,
        remoteConfigModule,
        facebookModule,
        viewModelModule,
        apiModule,
        httpModule,
        assetarioModule,
        LoggingModule.getModule(),
        ModelDownloadModule.getModule(),
        Di2AppModule.appModule,
        CameraModule.module,
    )
}
