package com.mirelix.lavendr.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.prefs.UserPreferences
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** The welcome screen's Facebook button: the login's token signs a new member up, and the same device in again. */
@RunWith(RobolectricTestRunner::class)
class FacebookSignInTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.startManifestProviders()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** Starts the app signed out, taps Facebook on the welcome screen; the screen the app opens after the login. */
    private fun startAndTapFacebook(): String? {
        val start = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(start).nextStartedActivity).setup().visible().get()
        assertTrue(welcome.window.decorView.tapText("X"))
        val login = shadowOf(welcome).nextStartedActivity
        val facebook = Robolectric.buildActivity(Class.forName(login.component!!.className).asSubclass(Activity::class.java), login).setup().get()
        shadowOf(welcome).receiveResult(login, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
        var next: Intent? = null
        idleUntil { shadowOf(welcome).nextStartedActivity?.also { next = it } != null }
        return next?.component?.className
    }

    @Test
    fun theFacebookButtonSignsANewMemberUpAndTheSameDeviceInAgain() {
        assertEquals(OnboardingGuideActivity::class.java.name, startAndTapFacebook())
        val member = LavendrBackend.state.accounts.values.single { it.facebookToken != null }
        assertEquals(member.token, get<UserPreferences>(UserPreferences::class.java).accessToken)

        // the same device starts again with the app's data cleared
        get<UserPreferences>(UserPreferences::class.java).clear()
        assertEquals(MainActivity::class.java.name, startAndTapFacebook())
        assertEquals(member, LavendrBackend.state.accounts.values.single { it.facebookToken != null })
    }
}
