package ui.premium.trial

import android.app.Application
import android.os.Looper
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.PremiumRepository
import app.analytics.UserPreferencesInfo
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ErrorInfo
import app.analytics.events.EventSink
import app.analytics.events.EventTracker
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.deeplink.SpecialOfferManager
import app.executors.AppExecutors
import app.image.CacheFileProvider
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import coil.ImageLoader
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.database.sql.databaseModule
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import logging.RemoteLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** A special-offer trial purchase sent to the backend stand-in, which refuses every purchase. */
@RunWith(RobolectricTestRunner::class)
class SpecialOfferTrialPurchaseTest {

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

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    @Test
    fun aRefusedPurchaseLeavesTheUserUnpaid() {
        runBlocking { inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        val prefs = inject<UserPreferences>()
        val events = mutableListOf<AnalyticsEvent>()
        val tracker = EventTracker(listOf(object : EventSink {
            override fun onMessage(message: String) = Unit
            override fun onResult(event: AnalyticsEvent) { events += event }
            override fun onError(error: ErrorInfo) = Unit
        }))
        val logger = RemoteLogger(emptyList(), UserPreferencesInfo(prefs), inject())
        val viewModel = SpecialOfferTrialViewModel(
            SpecialOfferManager(prefs, inject(), logger),
            PremiumRepository(inject()),
            prefs, tracker, logger
        )

        viewModel.startPurchase(
            Purchase(
                """{"packageName":"com.mirelix.lavendr","productId":"premium_trial","purchaseToken":"token-1","purchaseState":1}""",
                "signature"
            )
        )
        val deadline = System.currentTimeMillis() + 20_000
        while (events.none { it is AnalyticsEvent.FreeTrialPremiumErrorMessage } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("token-1", LavendrBackend.state.purchases.single().get("purchase_token").asString)
        assertEquals(1, events.count { it is AnalyticsEvent.FreeTrialPremiumErrorMessage })
        assertFalse(prefs.isPremium)
        assertEquals(LoadState2.Loading, viewModel.state.value.state)
    }
}
