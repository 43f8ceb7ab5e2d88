package com.mirelix.lavendr.utility.debug

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.prefs.UserPreferences
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.tapText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug tools, opened through their manifest entry. */
@RunWith(RobolectricTestRunner::class)
class DebugToolsActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theDebugMenuPushesAnEncounterNotificationThatOpensTheLikesTab() {
        val application = RuntimeEnvironment.getApplication()
        get<UserPreferences>(UserPreferences::class.java).accessToken = "signed-in"
        val intent = Intent().setClassName(application, DebugToolsActivity::class.java.name)
        assertNotNull(application.packageManager.resolveActivity(intent, 0))
        val tools = Robolectric.buildActivity(DebugToolsActivity::class.java, intent).setup().visible().get()

        assertTrue(tools.window.decorView.tapText("PUSH ENCOUNTER NOTIFICATION"))
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(manager).getNotification(2).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("premium", tap.getStringExtra("active_tab_string"))
    }
}
