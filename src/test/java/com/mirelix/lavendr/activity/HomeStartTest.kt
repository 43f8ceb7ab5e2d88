package com.mirelix.lavendr.activity

import com.mirelix.lavendr.idleUntil
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.mirelix.lavendr.ui.onboarding.SignInActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions
import stubs.firebase.FeedFunctions

/** The start as a new user sees it: the welcome screen, sign-in, then the home's five tabs with profiles to swipe. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        ChatFunctions.start()
        FeedFunctions.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        loadKoinModules(deviceLocationModule())
        app.startManifestProviders()
    }

    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Closed as the user leaves them, so their screens stop listening to the shared chat data.
        opened.reversed().forEach { it.pause().stop().destroy() }
        stopKoin()
        LavendrBackend.stop()
    }

    private fun open(intent: Intent?): Activity =
        Robolectric.buildActivity(Class.forName(intent?.component?.className ?: MainActivity::class.java.name).asSubclass(Activity::class.java), intent)
            .setup().also { opened += it }.get()

    private fun Activity.awaitStarted(): Intent {
        var started: Intent? = null
        idleUntil { shadowOf(this).nextStartedActivity?.also { started = it } != null }
        return started ?: throw AssertionError("nothing started from ${javaClass.simpleName}")
    }

    @Test
    fun signingInFromTheWelcomeScreenShowsTheHomeWithProfiles() {
        val start = open(null)
        val welcome = open(start.awaitStarted().also { assertEquals(WelcomeActivity::class.java.name, it.component!!.className) })
        welcome.window.decorView.tapText("E")
        val signInIntent = welcome.awaitStarted().also { assertEquals(SignInActivity::class.java.name, it.component!!.className) }
        val signIn = open(signInIntent)
        signIn.window.decorView.run { typeText("alex@lavendr.test"); typeText("password0"); tapText("Log in") }
        idleUntil { signIn.isFinishing }
        shadowOf(welcome).receiveResult(signInIntent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)

        val next = welcome.awaitStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val home = open(next)
        assertEquals(5, home.findViewById<TabLayout>(R.id.T0)!!.tabCount)

        val root = home.window.decorView
        root.tapText("P") // the encounters tab asks for the location first
        idleUntil { root.visibleTexts().containsAll(listOf("Sam", "Jordan", "Robin")) }
        assertTrue(root.visibleTexts().toString(), root.visibleTexts().containsAll(listOf("Sam", "Jordan", "Robin")))

        val tabs = home.findViewById<TabLayout>(R.id.T0)!!
        val shown = (0 until tabs.tabCount).map { position ->
            tabs.getTabAt(position)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            (home as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass.simpleName
        }
        assertEquals(listOf("MyProfileFragment", "LikesFragment2", "SwipingFragment", shown[3], "ConversationListFragment"), shown)
        assertTrue(shown[3], shown[3] in listOf("TalroVanFragment", "FeedFragment"))
    }
}
