package com.mirelix.lavendr.ui.premium

import java.time.Duration
import android.graphics.Canvas
import android.graphics.Bitmap
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import java.util.Date
import java.util.concurrent.TimeUnit
import app.model2.MainTab
import app.options.MyProfileFragment
import app.prefs.UserPreferences
import app.ui.premium.PremiumScreenState
import com.mirelix.lavendr.tap
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.visibleTexts
import com.mirelix.lavendr.ui.premium.standard.NewPremiumActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** From the home's profile tab a free user opens the paywall with its plans and prices; the store takes no payment, so a purchase ends unpaid. A free user gets the ad banner. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var prefs: UserPreferences

    @Before fun setUp() {
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        app.startManifestProviders()
        prefs = GlobalContext.get().get()
        prefs.accessToken = LavendrBackend.state.accounts.values.first { it.name == "Alex" }.token
    }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test fun theProfileTabOpensThePaywallWithItsPlansAndAPurchaseEndsUnpaid() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectTab(MainTab.PROFILE)
        shadowOf(Looper.getMainLooper()).idle()
        val profile = home.supportFragmentManager.findFragmentByTag(MainTab.PROFILE.toString()) as MyProfileFragment
        // a premium feature's banner in the profile's pager
        val banners = profile.binding.bannerPager
        awaitUntil { banners.childCount > 0 }
        // frames let the pager settle on its page; then the page shown takes the tap
        val root = home.window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); root.draw(frame); banners.scrollX == banners.currentItem * banners.width }
        val page = (0 until banners.childCount).map(banners::getChildAt).first { it.left == banners.scrollX }
        assertTrue(page.tap())

        var paywall: Intent? = null
        awaitUntil {
            generateSequence { shadowOf(home).nextStartedActivity }
                .firstOrNull { it.component?.className == NewPremiumActivity::class.java.name }?.let { paywall = it }
            paywall != null
        }
        val screen = Robolectric.buildActivity(NewPremiumActivity::class.java, paywall).setup().get()
        awaitUntil { screen.viewModel.state.value.products.isNotEmpty() }

        val state = screen.viewModel.state.value
        // the ten features' pages (the ads and hot-shots pages follow their remote switches); opened from the profile, the first shows
        assertTrue(state.pagerItems.size >= 10)
        assertEquals(0, state.initialPageIndex)
        // the plans with the stand-in store's prices: year, quarter, month
        assertEquals(listOf("€59.99", "€23.99", "€9.99"), state.products.map { it.amountTotal })
        val texts = screen.window.decorView.visibleTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("€59.99", "€23.99", "€9.99")))

        // the store takes no payment: the purchase ends unpaid, the plans stay and premium stays locked
        assertTrue(screen.window.decorView.tapText(app.getString(R.string.premium_subscribe).uppercase()))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("no purchase flow started", screen.viewModel.offerDetails)
        assertEquals(PremiumScreenState.Data, screen.viewModel.state.value.screenState)
        assertTrue(LavendrBackend.state.purchases.isEmpty())
        assertFalse(prefs.isPremium)
        assertFalse(LavendrBackend.state.accounts.values.first { it.name == "Alex" }.premium)
    }

    private fun View.adViews(): List<MaxAdView> = when (this) {
        is MaxAdView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).adViews() }
        else -> emptyList()
    }

    @Test fun aFreeUserOnTheProfileTabGetsTheBanner() {
        // past the banners' initial delay after the first swipe
        prefs.firstSwipeDate = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectTab(MainTab.PROFILE)
        awaitUntil { home.window.decorView.adViews().any { it.visibility == View.VISIBLE } }
    }
}
