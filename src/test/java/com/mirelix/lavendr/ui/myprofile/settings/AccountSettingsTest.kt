package com.mirelix.lavendr.ui.myprofile.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.account.AuthApi
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.LavendrBackend

/** The account pages of the settings as the profile tab opens them, on the app's own Koin and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private val alex get() = LavendrBackend.state.accounts.values.first { it.name == "Alex" }

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric0001")
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** Opens the settings and, in turn, the rows titled [rows]. */
    private fun openSettings(vararg rows: String): Activity {
        val settings = Robolectric.buildActivity(
            MySettingsActivity::class.java, MySettingsActivity.createIntent(RuntimeEnvironment.getApplication())
        ).setup().visible().get()
        for (row in rows) {
            idleUntil { row in settings.window.decorView.visibleTexts() }
            assertTrue(row, settings.window.decorView.tapText(row))
        }
        return settings
    }

    /** Types [texts] into the page's text fields in turn and sends the form with the keyboard's action key. */
    private fun Activity.fillAndSend(vararg texts: String) {
        fun fields(v: View): List<EditText> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is EditText -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { fields(v.getChildAt(it)) }
            else -> emptyList()
        }
        idleUntil { fields(window.decorView).size >= texts.size }
        val shown = fields(window.decorView)
        texts.forEachIndexed { i, text -> shown[i].requestFocus(); shown[i].setText(text) }
        shown[texts.size - 1].onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun tapInDialog(text: String) {
        idleUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.visibleTexts()?.contains(text) == true }
        assertTrue(text, ShadowDialog.getLatestDialog().window!!.decorView.tapText(text))
    }

    @Test
    fun aNewEmailAddressReachesTheBackend() {
        val settings = openSettings("p0")
        settings.fillAndSend("alex.new@lavendr.test", "password0")
        // The address was verified, so the app asks before changing it.
        tapInDialog("Submit")
        idleUntil { alex.email == "alex.new@lavendr.test" }
        assertEquals("alex.new@lavendr.test", alex.email)
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedAndTheRightOneChangesThePassword() {
        val settings = openSettings("M1")
        settings.fillAndSend("password9", "secret42", "secret42")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(settings.getString(R.string.T), ShadowToast.getTextOfLatestToast())
        assertEquals("password0", alex.password)

        settings.fillAndSend("password0", "secret42", "secret42")
        idleUntil { alex.password == "secret42" }
        assertEquals("secret42", alex.password)
    }

    @Test
    fun loggingOutEndsTheSessionOnTheWelcomeScreen() {
        val settings = openSettings("m8", "D")
        idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        // Started again, the app opens signed out.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(restarted).nextStartedActivity?.component?.className)
    }

    @Test
    fun freezingTheAccountFreezesItAtTheBackend() {
        val settings = openSettings("m8", "C6")
        tapInDialog("z")
        idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(FrozenAccountActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertTrue(alex.frozen)
    }
}
