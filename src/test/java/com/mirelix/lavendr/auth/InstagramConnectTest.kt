package com.mirelix.lavendr.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import app.account.AuthApi
import app.deeplink.InstagramOembedLoader
import app.model2.MainTab
import com.mirelix.lavendr.DeviceWebView
import com.mirelix.lavendr.activity.InstagramPhotoChooserActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.goOnline
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import com.mirelix.lavendr.visibleTexts
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.backend.LavendrBackend

/** Instagram: the login page in the device's WebView connects the account at the stand-in; its photos show, looked up at the Graph API. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWebView::class])
class InstagramConnectTest {
    private val app = RuntimeEnvironment.getApplication()
    private val robin get() = LavendrBackend.state.byEmail("robin@lavendr.test")!!

    @Before
    fun setUp() {
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        app.goOnline()
        app.startManifestProviders()
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("robin@lavendr.test", "password3", "device-1")) }
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private fun Activity.started(): Intent {
        var next: Intent? = null
        idleUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun theEditorsInstagramRowConnectsTheAccountAndShowsItsPhotos() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        home.selectTab(MainTab.PROFILE)
        idleUntil { home.window.decorView.tapText("Edit profile") }
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, home.started()).setup().visible().get()
        idleUntil { edit.window.decorView.visibleTexts().contains("Z0") }
        assertTrue(edit.window.decorView.tapText("Z0"))
        val login = edit.started()
        val page = Robolectric.buildActivity(InstagramLoginActivity::class.java, login).setup().visible().get()
        idleUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        shadowOf(edit).receiveResult(login, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        // The editor shows the photos half a second after they load: the clock moves on as the test waits.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); edit.window.decorView.shownPhotos() > 0 }
        assertEquals("insta_robin", robin.instagram)
        assertTrue(edit.window.decorView.visibleTexts().contains("j0"))
        assertEquals(1, edit.window.decorView.shownPhotos())
        // The photo was looked up at the Graph API's instagram_oembed; the editor opened again takes it from the cache.
        val post = "${LavendrBackend.state.baseUrl}instagram/p/${robin.photos[0].id}"
        idleUntil { "IG photo downloaded $post" in igLog() }
        assertTrue("IG photo downloaded $post" in igLog())
        assertFalse("IG photo used from cache $post" in igLog())
        idleUntil { home.window.decorView.tapText("Edit profile") }
        Robolectric.buildActivity(ProfileEditActivity::class.java, home.started()).setup().visible()
        idleUntil { "IG photo used from cache $post" in igLog() }
        assertTrue("IG photo used from cache $post" in igLog())
    }

    /** The app's log lines of the Instagram photo lookups, each told once (each test's Application adds a log tree). */
    private fun igLog() = ShadowLog.getLogsForTag("Lavendr").map { it.msg }.filter { it.startsWith("IG photo") }
        .let { lines -> lines.filterIndexed { i, line -> i == 0 || line != lines[i - 1] } }

    @Test
    fun aPostTheGraphApiDoesNotHoldKeepsItsPhotoAndIsNotCached() {
        robin.instagram = "insta_robin"
        val post = "${LavendrBackend.state.baseUrl}instagram/p/${robin.photos[0].id}"
        val unknown = Photo(id = 9, largeCompat = "shown.png", instagramUrl = "${LavendrBackend.state.baseUrl}instagram/p/999999")
        val loader = get<InstagramOembedLoader>(InstagramOembedLoader::class.java)
        fun load(): List<Photo> {
            var result: List<Photo>? = null
            loader.loadThumbnails(listOf(Photo(instagramUrl = post), unknown)) { result = it }
            idleUntil { result != null }
            return result!!
        }
        val first = load()
        assertEquals(robin.photos[0].url, first[0].large)
        assertSame(unknown, first[1])
        load()
        assertEquals(listOf("IG photo downloaded $post", "IG photo downloaded ${unknown.instagramUrl}",
            "IG photo used from cache $post", "IG photo downloaded ${unknown.instagramUrl}"), igLog())
    }

    /** The pages of the shown photo pagers (the editor's Instagram photos). */
    private fun View.shownPhotos(): Int = if (this is ViewPager) (if (isShown) adapter?.count ?: 0 else 0)
        else (this as? ViewGroup)?.children?.sumOf { it.shownPhotos() } ?: 0

    @Test
    fun thePhotoChooserListsTheConnectedAccountsPhotos() {
        robin.instagram = "insta_robin"
        val chooser = Robolectric.buildActivity(InstagramPhotoChooserActivity::class.java, InstagramPhotoChooserActivity.createIntent(app)).setup().visible().get()
        val list = chooser.binding.recyclerView
        idleUntil { list.childCount > 0 }
        assertEquals(robin.photos.size, list.childCount)
    }
}
