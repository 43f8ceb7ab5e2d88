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

/** The settings screen as the profile tab opens it, on the app's own Koin and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MySettingsScreenTest {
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

    private fun open(): Activity = Robolectric.buildActivity(
        MySettingsActivity::class.java, MySettingsActivity.createIntent(RuntimeEnvironment.getApplication())
    ).setup().visible().get()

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
        val settings = open()
        awaitMain { settings.window.decorView.visibleTexts().contains("p1") }
        settings.tap("p1")
        awaitMain { settings.window.decorView.visibleTexts().contains("B1") }
        // The rows show before the stored profile; A1 stays on throughout, so it on means loaded.
        awaitMain { settings.switchOf("A1") }
        return settings
    }

    @Test
    fun aNotificationSwitchedOffInSettingsIsSavedAndShowsOffOnReopening() {
        val alex = LavendrBackend.state.accounts.values.first { it.email == "alex@lavendr.test" }
        val settings = openNotificationSettings()
        assertTrue(settings.switchOf("B1"))
        settings.tap("B1")
        awaitMain { alex.notifications["photo"] == false }
        assertEquals(true, alex.notifications["feelings"] ?: true)
        settings.finish()

        val reopened = openNotificationSettings()
        assertEquals(false, reopened.switchOf("B1"))
    }
}
