package com.mirelix.lavendr.ui.onboarding

import android.app.Application
import android.net.Uri
import android.os.Looper
import api.result.AuthSession
import api.result.ErrorCode
import api.result.TokenStore
import app.account.AuthApi
import app.account.AuthViewModel
import app.account.NotificationApi
import app.account.NotificationRepositoryImpl
import app.analytics.events.EventTracker
import app.config.ConfigSource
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
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.RegistrationSendEntity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.RemoteLogger
import app.analytics.UserPreferencesInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * Sign-in through SignUpViewModel against the backend stand-in, wired by the app's network module.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        val application = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(application)
            modules(
                module {
                    single<ClientInfo> { AppConfig() }
                    single { UserPreferences(application.createPreferences(), get()) }
                    single<TokenStore> { PreferenceStringSource(get()) }
                    single<AuthSession> {
                        object : AuthSession {
                            override fun onSessionExpired() = Unit
                            override fun onAccountFrozen() = Unit
                            override fun onAccountBlocked(userId: Long) = Unit
                        }
                    }
                    single { AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), Executors.newSingleThreadExecutor()) }
                    single { AppRemoteConfig(FirebaseRemoteConfig.getInstance(), get()) }
                    single<ConfigSource> {
                        object : ConfigSource {
                            override fun delete(uri: Uri?) = Unit
                            override fun deleteFile(uri: Uri?) = Unit
                        }
                    }
                    single<Application> { application }
                    singleOf(::AuthViewModel) bind AuthApi::class
                    singleOf(::NotificationRepositoryImpl) bind NotificationApi::class
                },
                app.network.client.networkModule,
                app.di3.networkModule,
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    private fun signInViewModel() = SignUpViewModel(
        inject(), inject(), FirebaseAuth.getInstance(), Validator(inject()),
        RemoteLogger(emptyList(), UserPreferencesInfo(inject()), inject()), EventTracker(emptyList()),
    )

    /** Submits and waits for the view model's single event. */
    private fun submit(viewModel: SignUpViewModel, email: String, password: String): Any? {
        viewModel.email.value = email
        viewModel.password.value = password
        var event: Any? = null
        viewModel.events.observeForever { event = it }
        viewModel.submit("device-1")
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
        while (event == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return event
    }

    @Test
    fun aNewAccountSignsInAgain() {
        kotlinx.coroutines.runBlocking {
            inject<AuthApi>().register(RegistrationSendEntity("kim@lavendr.test", "secret123", "1995-03-04", "Kim", "en", "Android", "device-1", "sig"))
        }
        inject<UserPreferences>().accessToken = null

        val event = submit(signInViewModel(), "kim@lavendr.test", "secret123")

        assertNotNull((event as SignInResult.SignInSuccess).membershipEntity)
        assertNotNull(inject<UserPreferences>().accessToken)
    }

    @Test
    fun aWrongPasswordOrAnEmptyEmailIsRefused() {
        val viewModel = signInViewModel()
        val event = submit(viewModel, "alex@lavendr.test", "wrong-password")

        assertEquals(ErrorCode.ERROR_INVALID_CREDENTIALS.code, (event as SignInResult.SignInError).errorType?.typeString)
        assertNull(inject<UserPreferences>().accessToken)

        viewModel.email.value = ""
        var error: Int? = null
        viewModel.emailError.observeForever { error = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.string.error_email_empty, error)
    }
}
