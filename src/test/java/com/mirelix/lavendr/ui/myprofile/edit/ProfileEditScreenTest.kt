package com.mirelix.lavendr.ui.myprofile.edit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.account.AuthApi
import app.model2.MainTab
import app.options.MyProfileFragment
import com.google.android.material.slider.Slider
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.database.sql.SurgeDB
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import org.robolectric.android.controller.ActivityController
import stubs.backend.LavendrBackend

/** The profile tab's edit screen: name, about and height edited there reach the stand-in and read back after a restart. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.startManifestProviders()
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("robin@lavendr.test", "password3", "device-1")) }
    }

    @After
    fun tearDown() {
        closeScreens()
        stopKoin()
        LavendrBackend.stop()
    }

    private fun closeScreens() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    /** The app's process ends (its local cache goes with it here) and starts again. */
    private fun restart() {
        closeScreens()
        get<SurgeDB>(SurgeDB::class.java).close()
        app.deleteDatabase("surge.db")
        stopKoin()
        app.onCreate()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().visible().also { opened += it }.get()

    /** The home's profile tab, then its edit button. */
    private fun openEditFromProfileTab(): View {
        val home = open(MainActivity::class.java)
        home.selectTab(MainTab.PROFILE)
        shadowOf(Looper.getMainLooper()).idle()
        val profile = home.supportFragmentManager.findFragmentByTag(MainTab.PROFILE.toString()) as MyProfileFragment
        idleUntil { profile.binding.actionButton.isShown }
        profile.binding.actionButton.performClick()
        var edit: Intent? = null
        idleUntil { shadowOf(home).nextStartedActivity?.also { edit = it } != null }
        assertEquals(ProfileEditActivity::class.java.name, edit!!.component!!.className)
        val root = open(ProfileEditActivity::class.java, edit).window.decorView
        idleUntil { root.visibleTexts().contains("o1") }
        return root
    }

    private fun View.shownViews(): List<View> = when {
        visibility != View.VISIBLE -> emptyList()
        this is ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shownViews() }
        else -> listOf(this)
    }

    /** The text shown after a row's title. */
    private fun View.rowValue(title: String) = visibleTexts().let { it[it.indexOf(title) + 1] }

    /** Taps a row, lets [change] set the editor's value, saves and waits for the edit tab again. */
    private fun View.edit(row: String, change: (List<View>) -> Unit) {
        assertTrue(row, tapText(row))
        idleUntil { visibleTexts().contains("Save") }
        change(shownViews())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tapText("Save"))
        idleUntil { visibleTexts().contains("o1") }
    }

    @Test
    fun nameAboutAndHeightEditedFromTheProfileTabReadBackAfterARestart() {
        val robin = LavendrBackend.state.accounts.values.first { it.email == "robin@lavendr.test" }
        val seededHeight = robin.height
        val edit = openEditFromProfileTab()
        // the edit tab alone, not the preview under it
        assertEquals(1, edit.visibleTexts().count { it == robin.about })
        edit.edit("o1") { views -> views.filterIsInstance<EditText>().single().setText("Robyn") }
        idleUntil { edit.rowValue("o1") == "Robyn" } // shown once the save has answered
        assertEquals("Robyn", edit.rowValue("o1"))
        edit.edit(robin.about!!) { views -> views.filterIsInstance<EditText>().single().setText("Likes long walks") }
        val heightRow = edit.rowValue("R0")
        edit.edit("R0") { views -> views.filterIsInstance<Slider>().single().run { value = valueFrom + 10 } }
        idleUntil { edit.rowValue("R0") != heightRow }
        val height = edit.rowValue("R0")
        assertNotEquals(heightRow, height)

        assertEquals("Robyn", robin.name)
        assertEquals("Likes long walks", robin.about)
        assertNotEquals(seededHeight, robin.height)

        restart()
        val again = openEditFromProfileTab()
        assertEquals("Robyn", again.rowValue("o1"))
        assertTrue(again.visibleTexts().contains("Likes long walks"))
        assertEquals(height, again.rowValue("R0"))
    }
}
