package com.mirelix.lavendr.ui.onboarding

import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import com.mirelix.lavendr.visibleTexts
import com.mirelix.lavendr.typeText
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.R
import android.view.View
import com.mirelix.lavendr.idleUntil
import app.account.AuthApi
import emailverification.EmailVerificationViewModel
import emailverification.FeedbackEntryPoint
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.prefs.Validator
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.entity.RegistrationSendEntity
import logging.RemoteLogger
import app.analytics.UserPreferencesInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubs.backend.LavendrBackend

/**
 * Facebook connect, the password reset and the verification mail against the backend stand-in, wired as the
 * Application wires them.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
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
            idleUntil { event != null }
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
        val app = RuntimeEnvironment.getApplication()
        /** The forgot-password screen as a user fills and sends it. */
        fun reset(email: String): View {
            val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java, ForgotPasswordActivity.createIntent(app, null)).setup().visible().get()
            val root = screen.window.decorView
            assertTrue(root.typeText(email))
            assertTrue(root.tapText(app.getString(R.string.forgot_password_send)))
            return root
        }

        val sent = reset("alex@lavendr.test")
        idleUntil { app.getString(R.string.forgot_password_done) in sent.visibleTexts() }
        assertTrue(sent.visibleTexts().toString(), app.getString(R.string.forgot_password_done) in sent.visibleTexts())
        reset("nobody@lavendr.test")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.c6), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theVerificationMailIsSentOnceAndAResendWithinTheCooldownShowsTheLimit() {
        kotlinx.coroutines.runBlocking {
            inject<AuthApi>().register(RegistrationSendEntity("kim@lavendr.test", "secret123", "1995-03-04", "Kim", "en", "Android", "device-1", "sig"))
        }
        val viewModel = EmailVerificationViewModel(FeedbackEntryPoint.CHAT, inject(), inject(), inject(), EventTracker(emptyList()))
        idleUntil { inject<UserPreferences>().emailVerificationSentDate != null }
        assertEquals("waiting", LavendrBackend.state.byEmail("kim@lavendr.test")!!.emailVerification)
        assertFalse(viewModel.state.value.showLimitReachedDialog)

        viewModel.onVerifyClicked()
        assertTrue(viewModel.state.value.showLimitReachedDialog)
    }
}
