package com.mirelix.lavendr.ui.myprofile.settings

import android.app.Activity
import android.os.Looper
import app.account.AuthApi
import app.account.MyProfileApi
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.tapText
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
import stubs.backend.LavendrBackend
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen and its account pages as the profile tab opens them, on the app's own Koin and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MySettingsScreenTest {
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

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun Activity.tap(text: String) = assertTrue(text, window.decorView.tapText(text)).also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The on/off state of the switch in the row titled [title]. */
    private fun Activity.switchOf(title: String): Boolean {
        fun find(v: android.view.View): android.widget.CompoundButton? = when (v) {
            is android.widget.CompoundButton -> v
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        fun row(v: android.view.View): android.view.View? = when {
            v is android.widget.TextView && v.text.toString() == title && v.visibility == android.view.View.VISIBLE -> v.parent as android.view.View
            v is android.view.ViewGroup && v.visibility == android.view.View.VISIBLE -> (0 until v.childCount).firstNotNullOfOrNull { row(v.getChildAt(it)) }
            else -> null
        }
        return find(row(window.decorView)!!)!!.isChecked
    }

    /** Opens the notification settings as a user does: the profile tab's settings icon, then their row. */
    private fun openNotificationSettings(): Activity {
        // The profile tab loads the profile that the settings pages read.
        val profile = get<MyProfileApi>(MyProfileApi::class.java).myProfile()
        awaitMain { profile.state.value.data != null }
        val settings = openSettings()
        awaitMain { settings.window.decorView.visibleTexts().contains("p1") }
        settings.tap("p1")
        awaitMain { settings.window.decorView.visibleTexts().contains("B1") }
        // The rows show before the stored profile; A1 stays on throughout, so it on means loaded.
        awaitMain { settings.switchOf("A1") }
        return settings
    }

    @Test
    fun aNotificationSwitchedOffInSettingsIsSavedAndShowsOffOnReopening() {
        val settings = openNotificationSettings()
        assertTrue(settings.switchOf("B1"))
        settings.tap("B1")
        awaitMain { alex.notifications["photo"] == false }
        assertEquals(true, alex.notifications["feelings"] ?: true)
        settings.finish()

        val reopened = openNotificationSettings()
        assertEquals(false, reopened.switchOf("B1"))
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

    /** Types [texts] into the page's text fields in turn and sends the form with its button, named [button]. */
    private fun Activity.fillAndSend(button: Int, vararg texts: String) {
        fun fields(v: View): List<EditText> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is EditText -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { fields(v.getChildAt(it)) }
            else -> emptyList()
        }
        idleUntil { fields(window.decorView).size >= texts.size }
        val shown = fields(window.decorView)
        texts.forEachIndexed { i, text -> shown[i].requestFocus(); shown[i].setText(text) }
        assertTrue(window.decorView.tapText(getString(button)))
    }

    private fun tapInDialog(text: String) {
        idleUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.visibleTexts()?.contains(text) == true }
        assertTrue(text, ShadowDialog.getLatestDialog().window!!.decorView.tapText(text))
    }

    @Test
    fun aNewEmailAddressReachesTheBackend() {
        val settings = openSettings("p0")
        settings.fillAndSend(R.string.change_email, "alex.new@lavendr.test", "password0")
        // The address was verified, so the app asks before changing it.
        tapInDialog("Submit")
        idleUntil { alex.email == "alex.new@lavendr.test" }
        assertEquals("alex.new@lavendr.test", alex.email)
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedAndTheRightOneChangesThePassword() {
        val settings = openSettings("M1")
        settings.fillAndSend(R.string.change_password_save, "password9", "secret42", "secret42")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(settings.getString(R.string.T), ShadowToast.getTextOfLatestToast())
        assertEquals("password0", alex.password)

        settings.fillAndSend(R.string.change_password_save, "password0", "secret42", "secret42")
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

    @Test
    fun theUnitsChoiceShowsItsTwoLabels() {
        val settings = openSettings("W7")
        val labels = listOf(settings.getString(R.string.units_metric), settings.getString(R.string.units_imperial))
        idleUntil { settings.window.decorView.visibleTexts().containsAll(labels) }
        assertTrue(settings.window.decorView.visibleTexts().toString(), settings.window.decorView.visibleTexts().containsAll(labels))
    }

    @Test
    fun theResetPasswordScreenOpensFromThePasswordChange() {
        val settings = openSettings("M1", "Reset password")
        idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, shadowOf(settings).nextStartedActivity).setup().visible().get()
        // its title and its button
        idleUntil { reset.window.decorView.visibleTexts().containsAll(listOf("Sd", "L")) }
        assertTrue(reset.window.decorView.visibleTexts().containsAll(listOf("Sd", "L")))
    }
}
