package com.mirelix.lavendr.pushnotifications

import android.Manifest
import android.app.NotificationManager
import android.provider.Settings
import app.account.AuthApi
import app.lorlezo.InAppNotificationHandler
import com.google.firebase.messaging.RemoteMessage
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/**
 * A push that comes while the home is shown (a class of its own: NotificationHelper keeps the
 * services of the first app it served for the rest of the process).
 */
@RunWith(RobolectricTestRunner::class)
class InAppNotificationTest {

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun onTheHomeAChatPushComesAsABannerWhoseTapOpensTheChat() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        LavendrBackend.start()
        get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(application.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        loadKoinModules(deviceLocationModule())
        application.startManifestProviders()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val home = controller.get()
        idleUntil { get<InAppNotificationHandler>(InAppNotificationHandler::class.java).hasSubscribers() }

        val push = mapOf("type" to "message-text", "sender_id" to "7", "display_name" to "Sam", "text" to "Hi there", "show_preview" to "true")
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        // A banner on the home in place of a system notification
        idleUntil { "Hi there" in home.window.decorView.visibleTexts() }
        assertTrue("Hi there" in home.window.decorView.visibleTexts())
        assertNull(shadowOf(application.getSystemService(NotificationManager::class.java)).getNotification(7))

        assertTrue(home.window.decorView.tapText("Hi there"))
        val chat = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(7L, chat.getParcelableExtra<ChatUser>("other_user")!!.id)
        controller.pause().stop().destroy()
        Unit
    }
}
