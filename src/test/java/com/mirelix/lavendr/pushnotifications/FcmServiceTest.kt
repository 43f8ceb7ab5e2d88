package com.mirelix.lavendr.pushnotifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import app.account.AuthApi
import app.prefs.UserPreferences
import app.profile.dao.ProfileDao
import com.google.firebase.messaging.RemoteMessage
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.service.RefreshMyProfileService
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.myprofile.feed.FeedActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** Pushes handed to FcmService, the app in the background unless a test brings it to the foreground. */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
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

    @Test
    fun eachTypeOfPushPostsANotificationWhoseTapOpensItsScreen() {
        val application = RuntimeEnvironment.getApplication()
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        get<UserPreferences>(UserPreferences::class.java).accessToken = "signed-in"
        val home = MainActivity::class.java.name
        // Hot shots are on by default: profile pushes open the feed over the profile tab
        val feed = listOf(home, FeedActivity::class.java.name) to "profile"
        val chat = listOf(home, ChatActivity::class.java.name) to "conversations"
        // (push data, notification id) to (the screens its tap opens, the home's tab)
        val pushes = listOf(
            mapOf("type" to "feelings", "status" to "happy") to 1 to feed,
            mapOf("type" to "remote", "text" to "News") to 1 to feed,
            mapOf("type" to "premium") to 1 to feed,
            mapOf("type" to "photoverification", "status" to "approved") to 1 to feed,
            mapOf("type" to "photorejection") to 1 to feed,
            mapOf("type" to "powerlike", "sender_id" to "7") to 3 to (listOf(home, ShowLorleZoActivity::class.java.name) to "conversations"),
            mapOf("type" to "encounter") to 2 to (listOf(home) to "premium"),
            mapOf("type" to "none") to 4 to (listOf(home) to null),
        ) + listOf("text", "photo", "non-disappearing-photo", "video", "non-disappearing-video", "voice", "location",
            "giphy", "sticker", "match", "rating").map { mapOf("type" to "message-$it", "sender_id" to "7") to 7 to chat }

        for ((push, expected) in pushes) {
            val (data, id) = push
            manager.cancelAll()
            // A push without a known type shows the notification part FCM sent with it
            service.onMessageReceived(RemoteMessage(data, RemoteMessage.Notification("Hello", "From the team")))
            idleUntil { shadowOf(manager).getNotification(id) != null }
            val notification = shadowOf(manager).getNotification(id) ?: throw AssertionError("no notification for $data")

            notification.contentIntent.send()
            // Several kinds share one PendingIntent (request code 0): drop it so the next push makes its own
            notification.contentIntent.cancel()
            shadowOf(Looper.getMainLooper()).idle()
            // The started activities come back newest first
            val opened = generateSequence { shadowOf(application).nextStartedActivity }.toList().reversed()
            assertEquals("${data["type"]}", expected.first, opened.map { it.component!!.className })
            assertEquals("${data["type"]}", expected.second, opened[0].getStringExtra("active_tab_string"))
            // Each screen is one the app declares
            opened.forEach { assertNotNull(application.packageManager.resolveActivity(it, 0)) }
        }
    }

    @Test
    fun inTheForegroundAPremiumPushHasMyProfileRefreshedFromTheBackend() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        LavendrBackend.start()
        get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        // The process lifecycle, started by the manifest's start-up provider, sees a screen of the app start
        application.startManifestProviders()
        Robolectric.buildActivity(Activity::class.java).setup()

        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf("type" to "premium")))
        val refresh = shadowOf(application).nextStartedService
        assertEquals(RefreshMyProfileService::class.java.name, refresh.component!!.className)
        val service = Robolectric.buildService(RefreshMyProfileService::class.java, refresh).create().startCommand(0, 1).get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals("Alex", get<ProfileDao>(ProfileDao::class.java).observeProfile().first()!!.personal.name)
    }

    @Test
    fun aNewTokenIsRegisteredAtTheBackendForThisDevice() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        LavendrBackend.start()
        get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")

        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("token-1")
        val alex = LavendrBackend.state.byEmail("alex@lavendr.test")!!
        idleUntil { alex.deviceTokens.isNotEmpty() }
        assertEquals(mapOf("robolectric0001" to "token-1"), alex.deviceTokens)
    }
}
