package com.mirelix.lavendr.ui.myprofile.feed

import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import com.mirelix.lavendr.ui.myprofile.settings.MySettingsActivity
import com.mirelix.lavendr.tap
import com.mirelix.lavendr.activity.MainActivity
import app.options.MyProfileFragment
import app.model2.MainTab
import android.view.ViewGroup
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mirelix.lavendr.activity.ShareFeelingActivity
import com.mirelix.lavendr.activity.ShareFeelingDetailActivity
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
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

/** The profile tab's feed entry opens the notifications feed, listing what the stand-in's feed functions wrote for the user; its settings entry opens the settings. */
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
    fun theProfileTabsFeedEntryListsTheStandInsNotificationsAndItsSettingsEntryOpensTheSettings() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        home.selectTab(MainTab.PROFILE)
        shadowOf(Looper.getMainLooper()).idle()
        val profile = home.supportFragmentManager.findFragmentByTag(MainTab.PROFILE.toString()) as MyProfileFragment
        // the two icons at the top of the tab: the feed, and the settings beside it
        val feedEntry = profile.binding.backgroundImage
        assertTrue(feedEntry.tap())
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(FeedActivity::class.java.name, opened.component!!.className)
        assertTrue(((feedEntry.parent.parent as ViewGroup).getChildAt(1)).tap())
        assertEquals(MySettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val feed = Robolectric.buildActivity(FeedActivity::class.java, opened).setup().visible().get()
        val root = feed.window.decorView
        idleUntil { root.visibleTexts().contains("Jordan sent you a power message") }
        assertTrue(root.visibleTexts().toString(), root.visibleTexts().contains("Jordan sent you a power message"))
    }

    @Test
    fun aFeelingSharedFromTheFeedReachesTheBackend() {
        val feed = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(app)).setup().visible().get()
        // the feed's share button shows an icon only
        val fab = feed.window.decorView.shown().filterIsInstance<FloatingActionButton>().single()
        fab.performClick()
        val list = Robolectric.buildActivity(ShareFeelingActivity::class.java, shadowOf(feed).nextStartedActivity).setup().visible().get()
        idleUntil { list.window.decorView.visibleTexts().size > 1 }
        assertTrue(list.window.decorView.tapText("c0"))
        val detail = Robolectric.buildActivity(ShareFeelingDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().visible().get()
        assertTrue(detail.window.decorView.typeText("Sunny day"))
        assertTrue(detail.window.decorView.tapText("Share"))
        idleUntil { detail.isFinishing }
        val alex = LavendrBackend.state.accounts.values.first { it.email == "alex@lavendr.test" }
        // the first row is the first feeling
        assertEquals("{\"mood_type\":\"blessed\",\"comment\":\"Sunny day\"}",
            LavendrBackend.state.feelings.single { it.first == alex.id }.second.toString())
    }

    private fun View.shown(): List<View> = when {
        visibility != View.VISIBLE -> emptyList()
        this is ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shown() }
        else -> listOf(this)
    }
}
