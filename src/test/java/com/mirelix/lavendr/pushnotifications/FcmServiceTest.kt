package com.mirelix.lavendr.pushnotifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.prefs.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.ui.chat.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A chat push handed to FcmService while the app is in the background. */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aPhotoMessagePushPostsANotificationThatOpensTheChatWithItsSender() {
        val application = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        val push = RemoteMessage(mapOf("type" to "message-photo", "sender_id" to "42", "display_name" to "Alex", "sound" to "true"))

        // Signed out: nothing is shown
        service.onMessageReceived(push)
        assertNull(notifications.getNotification(42))

        get<UserPreferences>(UserPreferences::class.java).accessToken = "signed-in"
        service.onMessageReceived(push)
        // One notification per sender: its id is the sender's
        val notification = notifications.getNotification(42)
        assertEquals("Alex sent a photo", notification.extras.getString(Notification.EXTRA_TITLE))
        // The tap opens the conversations tab with the chat on top of it
        val intents = shadowOf(notification.contentIntent).savedIntents
        assertEquals(MainActivity::class.java.name, intents[0].component!!.className)
        assertEquals("conversations", intents[0].getStringExtra("active_tab_string"))
        assertEquals(ChatActivity::class.java.name, intents[1].component!!.className)
        assertEquals(42L, intents[1].getParcelableExtra<ChatUser>("other_user")!!.id)
    }
}
