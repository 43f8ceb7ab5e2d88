package com.mirelix.lavendr.ui.power_messages

import android.app.Application
import android.os.Looper
import api.LorleZoApi
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.ProfileRepository
import app.account.ProfileRepositoryImpl
import app.account.ProfilesState
import app.account.SwipeApi
import app.account.SwipeViewModel
import app.analytics.events.EventTracker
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
import app.ui.ResourceProvider
import app.viewmodel.FreezeViewModel
import app.viewmodel.ProfileEvent
import coil.ImageLoader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.ReportReasonEntity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.database.sql.databaseModule
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.report.ReportEvent
import com.mirelix.lavendr.ui.report.ReportViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import swiping.SwipingFilterParams

/**
 * Reporting a user, sending a power message and unfreezing an account, through their view models
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OtherUsersTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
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
                    single { EventTracker(emptyList()) }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::ProfileRepository) bind MyProfileApi::class
                    singleOf(::SwipeViewModel) bind ProfileApi::class
                    single<SwipeApi> { ProfileRepositoryImpl(get(), get()) }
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

    private fun signIn(email: String, password: String) = runBlocking {
        inject<AuthApi>().signIn(SignInEntity(email, password, "device-1"))
    }

    private fun profileNamed(name: String): PublicProfile = runBlocking {
        val deck = inject<ProfileApi>()
        deck.saveSettings(SwipingFilterParams(52.52, 13.40, ageMin = 18, ageMax = 99, distanceKm = 100), fetchMore = false, refresh = true)
        @Suppress("UNCHECKED_CAST")
        ((deck.observeProfile().value as ProfilesState.ProfilesData).profiles as List<PublicProfile>).first { it.personal.name == name }
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun aReportWithAReasonAndCommentReachesTheBackend() {
        signIn("alex@lavendr.test", "password0")
        val robin = profileNamed("Robin")
        val viewModel = ReportViewModel(robin.id, null, inject())

        // Without a reason nothing is sent.
        viewModel.submit()
        viewModel.selectReason(ReportReasonEntity("fake_profile", "Fake profile"))
        viewModel.commentText.value = "Photos are stolen"
        viewModel.submit()

        awaitUntil { viewModel.events.value == ReportEvent.Success }
        val report = LavendrBackend.state.reports.single()
        assertEquals(robin.id, report.get("reported_user_id").asLong)
        assertEquals("fake_profile", report.get("key").asString)
        assertEquals("Photos are stolen", report.get("comment").asString)
    }

    @Test
    fun aPowerMessageIsSentAndTheOtherUserReadsIt() {
        signIn("alex@lavendr.test", "password0")
        val robin = profileNamed("Robin")
        val prefs = inject<UserPreferences>()
        val viewModel = PowerMessagesViewModel(
            robin, false, inject(), inject(), inject(), inject(), ResourceProvider(application), prefs
        )
        viewModel.sendLorleZo("  ")
        assertEquals(null, viewModel.selectedPhraseFlow.value)

        viewModel.sendLorleZo("Loved your hiking photos")
        awaitUntil { viewModel.selectedPhraseFlow.value is SwipeSendState.Success }
        assertEquals(2, prefs.powerMessagesRemaining)

        val alexId = LavendrBackend.state.accounts.values.first { it.name == "Alex" }.id
        signIn("robin@lavendr.test", "password3")
        val received = runBlocking { inject<LorleZoApi>().getReceivedPowerMessages(alexId) }
        assertEquals("Loved your hiking photos", received.body()!!.lorleZo)
    }

    @Test
    fun theFrozenAccountScreensButtonUnfreezesTheAccount() {
        signIn("alex@lavendr.test", "password0")
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }
        alex.frozen = true
        val prefs = inject<UserPreferences>()
        prefs.setAccountUserFrozen(true)
        val viewModel = FreezeViewModel(inject(), prefs)

        viewModel.freeze()

        awaitUntil { viewModel.events.value == ProfileEvent.Purchase2 }
        assertTrue(!alex.frozen)
        assertTrue(!prefs.isAccountUserFrozen)
    }
}
