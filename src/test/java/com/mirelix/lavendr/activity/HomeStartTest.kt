package com.mirelix.lavendr.activity

import com.mirelix.lavendr.idleUntil
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.mirelix.lavendr.entity.SignInEntity
import app.account.AuthApi
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.mirelix.lavendr.ui.myprofile.consent.DataConsentActivity
import com.mirelix.lavendr.ui.onboarding.SignInActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.backend.Account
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
        // Alex has a role and has not answered the data consent: its screen opens over the home, and Alex accepts.
        val consent = awaitOpened(DataConsentActivity::class.java)
        assertTrue(consent.window.decorView.tapText("J5"))
        assertTrue(consent.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)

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

    /** Alex signed in, the account then changed at the backend stand-in, and the app's start (the home). */
    private fun startSignedIn(change: Account.() -> Unit = {}): Activity {
        runBlocking { GlobalContext.get().get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        LavendrBackend.state.accounts.values.first { it.name == "Alex" }.change()
        return open(null)
    }

    /** Waits for [screen] to be started (passing over the others started meanwhile) and opens it. */
    private fun awaitOpened(screen: Class<out Activity>): Activity {
        var intent: Intent? = null
        idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.also { intent = it } != null }
        return open(intent ?: throw AssertionError("${screen.simpleName} did not open"))
    }

    @Test
    fun aReceivedPowerMessageShowsOnTheConversationsTabWithNoConversationsAndOpens() {
        val home = startSignedIn()
        home.findViewById<TabLayout>(R.id.T0)!!.getTabAt(4)!!.select()
        val root = home.window.decorView
        idleUntil { "Coffee this weekend?" in root.visibleTexts() }
        assertTrue(root.visibleTexts().toString(), root.tapText("Coffee this weekend?"))
        awaitOpened(ShowLorleZoActivity::class.java)
    }

    @Test
    fun aBlockedAccountOpensTheBlockedScreenWhoseButtonWritesToSupport() {
        startSignedIn { blocked = true }
        val blocked = awaitOpened(BlockedAccountActivity::class.java)
        assertTrue(blocked.window.decorView.tapText("Contact support"))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(blocked).nextStartedActivity.action) // a mail to support
    }

    @Test
    fun aSubscriptionOnHoldOpensItsScreenWhoseButtonOpensTheStoresSubscriptions() {
        startSignedIn { subscriptionState = "hold" }
        val state = awaitOpened(SubscriptionStateActivity::class.java)
        assertTrue(state.window.decorView.tapText("Update payment method"))
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(state).nextStartedActivity.data.toString())
        assertTrue(state.isFinishing)
    }
}
