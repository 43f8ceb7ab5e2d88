package com.mirelix.lavendr.ui.myprofile.feed

import android.provider.Settings
import app.account.AuthApi
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.LavendrBackend
import stubs.firebase.FeedFunctions

/** The notifications feed screen lists what the stand-in's feed functions wrote for the user. */
@RunWith(RobolectricTestRunner::class)
class FeedActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.startManifestProviders()
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        FeedFunctions.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun theFeedListsTheStandInsNotifications() {
        val feed = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(app)).setup().visible().get()
        val root = feed.window.decorView
        idleUntil { root.visibleTexts().contains("Jordan sent you a power message") }
        assertTrue(root.visibleTexts().toString(), root.visibleTexts().contains("Jordan sent you a power message"))
    }
}
