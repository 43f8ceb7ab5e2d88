package com.mirelix.lavendr.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.account.AuthApi
import com.google.android.material.tabs.TabLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.ui.myprofile.consent.DataConsentActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.Account
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions
import stubs.firebase.FeedFunctions

/** The home's start for a signed-in user whose account asks for more: consent, a power message, a block, a subscription on hold. */
@RunWith(RobolectricTestRunner::class)
class HomeAccountStatesTest {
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
        opened.reversed().forEach { it.pause().stop().destroy() }
        stopKoin()
        LavendrBackend.stop()
    }

    private fun open(intent: Intent?): Activity =
        Robolectric.buildActivity(Class.forName(intent?.component?.className ?: MainActivity::class.java.name).asSubclass(Activity::class.java), intent)
            .setup().also { opened += it }.get()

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
    fun theDataConsentScreenOpensOverTheHomeOfAUserWithARoleAndTakesTheConsent() {
        startSignedIn()
        val consent = awaitOpened(DataConsentActivity::class.java)
        assertTrue(consent.window.decorView.tapText("J5"))
        assertTrue(consent.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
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
