package com.mirelix.lavendr.worker

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.MyProfileApi
import app.account.ProfileRepository
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.executors.AppExecutors
import app.image.CacheFileProvider
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.work.data.buildConsentData
import coil.ImageLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.model.database.sql.databaseModule
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.LavendrBackend

/**
 * DataConsentWorker, made by Koin's worker factory and run by WorkManager's test driver, sends the
 * consent flag to the backend stand-in and stores the answer.
 */
@RunWith(RobolectricTestRunner::class)
class DataConsentWorkerTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        val application = RuntimeEnvironment.getApplication()
        stopKoin() // the Application started the app's Koin; this test wires its own
        startKoin {
            androidContext(application)
            modules(
                module {
                    single<ClientInfo> { AppConfig() }
                    single { UserPreferences(application.createPreferences(), get()) }
                    single<TokenStore> { PreferenceStringSource(get()) }
                    single<AuthSession> { ignoredSessionEvents }
                    single { AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), Executors.newSingleThreadExecutor()) }
                    single { AppRemoteConfig(FirebaseRemoteConfig.getInstance(), get()) }
                    single<ConfigSource> { ConfigStore(application, ConfigParser("Lavendr")) }
                    single { CacheFileProvider(get(), ImageLoader(application), application) }
                    single<Application> { application }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::ProfileRepository) bind MyProfileApi::class
                    // As app.di3.WorkerModuleDefinition declares it.
                    worker<DataConsentWorker> {
                        DataConsentWorker(context = get(), parameters = get(), myProfileRepository = get(), preferences = get())
                    }
                },
                app.network.client.networkModule,
                app.di3.networkModule,
                databaseModule
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun theConsentReachesTheBackendAndIsStored() = runBlocking {
        get<AuthApi>(AuthApi::class.java).register(
            RegistrationSendEntity("kim@lavendr.test", "secret123", "1995-03-04", "Kim", "en", "Android", "device-1", "sig")
        )
        assertFalse(LavendrBackend.state.byEmail("kim@lavendr.test")!!.dataConsent)
        val worker = TestListenableWorkerBuilder<DataConsentWorker>(RuntimeEnvironment.getApplication())
            .setInputData(buildConsentData(true))
            .setWorkerFactory(KoinWorkerFactory())
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertTrue(LavendrBackend.state.byEmail("kim@lavendr.test")!!.dataConsent)
        assertTrue(get<UserPreferences>(UserPreferences::class.java).isMyRoleEnabled())
    }
}
