package app.logging.appender

import app.di.modules.CameraModule
import app.di3.LoggingModule
import app.di3.ModelDownloadModule
import app.di3.coreModule
import app.di3.facebookModule
import app.di3.repositoryModule
import app.di3.remoteConfigModule
import app.di3.singletonModule
import app.di3.viewModelModule
import app.di3.appModule
import app.di3.appViewModelModule
import app.di3.fragmentModule
import app.di3.workerModule
import com.mirelix.lavendr.model.database.sql.databaseModule
import org.koin.core.module.Module
import app.api.apiModule as assetarioModule
import app.di3.networkModule as apiModule
import app.network.client.networkModule as httpModule
import app.di2.AppModule as MediaModule

/**
 * Every Koin module the app defines, each once; LavendrApplication starts Koin with this list.
 */
object AppModules {
    fun all(): List<Module> = listOf(
        coreModule,
        singletonModule,
        remoteConfigModule,
        facebookModule,
        apiModule,
        httpModule,
        assetarioModule,
        LoggingModule.getModule(),
        CameraModule.module,
        repositoryModule,
        databaseModule,
        MediaModule.appModule,
        ModelDownloadModule.getModule(),
        viewModelModule,
        appModule,
        appViewModelModule,
        fragmentModule,
        workerModule,
    )
}
