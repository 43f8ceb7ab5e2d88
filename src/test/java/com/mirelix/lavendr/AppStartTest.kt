package com.mirelix.lavendr

import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import app.chat.firebase.ChatRepository
import app.chat.firebase.ConversationRepository
import app.prefs.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Application's start: Koin with the app's modules, notification channels, counters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LavendrApplication::class)
class AppStartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun onCreateStartsKoinChannelsAndCounters() {
        val app = RuntimeEnvironment.getApplication() as LavendrApplication
        val prefs = GlobalContext.get().get<UserPreferences>()
        assertEquals(1, prefs.getSessionCount2())
        assertNotNull(prefs.getInstallDate())
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels
        assertEquals(6, channels.size)
        assertTrue(LavendrApplication.instance === app)
        // the chat repositories come from the app's own modules
        assertNotNull(GlobalContext.get().get<ChatRepository>())
        assertNotNull(GlobalContext.get().get<ConversationRepository>())
    }
}
