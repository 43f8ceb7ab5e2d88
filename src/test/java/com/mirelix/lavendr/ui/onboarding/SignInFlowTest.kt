package com.mirelix.lavendr.ui.onboarding

import android.app.Application
import android.os.Looper
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.NotificationApi
import app.account.NotificationRepositoryImpl
import app.account.MyProfileApi
import app.account.ProfileRepository
import app.account.VerificationApi
import app.account.VerificationRepositoryImpl
import emailverification.EmailVerificationViewModel
import emailverification.FeedbackEntryPoint
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import com.mirelix.lavendr.model.database.sql.databaseModule
import app.analytics.events.EventTracker
import app.config.ConfigParser
import app.config.ConfigSource
import app.config.ConfigStore
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.executors.AppExecutors
import app.prefs.UserPreferences
import app.prefs.Validator
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.entity.RegistrationSendEntity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.RemoteLogger
import app.analytics.UserPreferencesInfo
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Facebook connect, the password reset and the verification mail against the backend stand-in, wired by the
 * app's network module.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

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
                    single<Application> { application }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::NotificationRepositoryImpl) bind NotificationApi::class
                    singleOf(::ProfileRepository) bind MyProfileApi::class
                    singleOf(::VerificationRepositoryImpl) bind VerificationApi::class
                },
                app.network.client.networkModule,
                app.di3.networkModule,
                databaseModule,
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
    fun aFacebookTokenConnectsANewMemberOnceAndSignsItInAfterwards() {
        fun connect(): FacebookConnectResult.Success {
            val viewModel = FacebookConnectViewModel(inject(), inject(), FirebaseAuth.getInstance(),
                RemoteLogger(emptyList(), UserPreferencesInfo(inject()), inject()), EventTracker(emptyList()))
            var event: Any? = null
            viewModel.events.observeForever { event = it }
            viewModel.connectFacebook("facebook-token-1", "device-1")
            val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
            while (event == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return event as FacebookConnectResult.Success
        }

        val first = connect().membershipEntity
        assertEquals(true, first.isNewUser)
        assertEquals(first.accessToken, inject<UserPreferences>().accessToken)
        val again = connect().membershipEntity
        assertEquals(false, again.isNewUser)
        assertEquals(first.id, again.id)
    }

    @Test
    fun aPasswordResetMailGoesOnlyToAKnownEmail() {
        fun reset(email: String): Any? {
            val viewModel = OnboardingHandler(inject(), Validator(inject()))
            var event: Any? = null
            viewModel.events.observeForever { event = it }
            viewModel.email.value = email
            viewModel.resetPassword()
            val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
            while (event == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return event
        }

        assertEquals(OnboardingEvent.Success, reset("alex@lavendr.test"))
        assertEquals(OnboardingEvent.ErrorShown, reset("nobody@lavendr.test"))
    }

    @Test
    fun theVerificationMailIsSentOnceAndAResendWithinTheCooldownShowsTheLimit() {
        kotlinx.coroutines.runBlocking {
            inject<AuthApi>().register(RegistrationSendEntity("kim@lavendr.test", "secret123", "1995-03-04", "Kim", "en", "Android", "device-1", "sig"))
        }
        val viewModel = EmailVerificationViewModel(FeedbackEntryPoint.CHAT, inject(), inject(), inject(), EventTracker(emptyList()))
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
        while (inject<UserPreferences>().emailVerificationSentDate == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("waiting", LavendrBackend.state.byEmail("kim@lavendr.test")!!.emailVerification)
        assertFalse(viewModel.state.value.showLimitReachedDialog)

        viewModel.onVerifyClicked()
        assertTrue(viewModel.state.value.showLimitReachedDialog)
    }
}
