package app.likes

import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.tap
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.prefs.UserPreferences
import com.google.android.material.tabs.TabLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.visibleTexts
import stubs.firebase.LikesFunctions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.LavendrBackend

/** The home's likes tab of a signed-in free user: its count of new likes, then who liked Alex at the backend stand-in, blurred and locked. */
@RunWith(RobolectricTestRunner::class)
class LikesTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        LavendrBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.startManifestProviders()
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }
        GlobalContext.get().get<UserPreferences>().apply { // signed in
            accessToken = alex.token
            userId = alex.id
        }
    }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test fun theLikesTabListsWhoLikedYouBlurredAndLockedForAFreeUser() {
        LikesFunctions.start() // Sam's and Jordan's likes counted for Alex
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val likesTab = home.findViewById<TabLayout>(R.id.T0)!!.getTabAt(1)!!.view
        val badge = { likesTab.findViewById<View>(R.id.tab_badge)?.takeIf { it.isShown }?.findViewById<TextView>(R.id.tab_badge_count)?.text?.toString() }
        idleUntil { badge() == "2" }
        assertEquals("2", badge())
        likesTab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val likes = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as LikesFragment2
        val whoLikesMe = { likes.childFragmentManager.fragments.filterIsInstance<WhoLikesMeFragment>().firstOrNull() }
        val shown = { whoLikesMe()?.pagingAdapter?.snapshot()?.items.orEmpty().map { (it as LikesItem).displayName } }
        idleUntil { shown().size == 2 }

        assertEquals(listOf("Sam", "Jordan"), shown())
        val items = whoLikesMe()!!.pagingAdapter.snapshot().items.map { it as LikesItem }
        items.forEach { assertNotNull("the blurred photo of ${it.displayName}", it.thumbnail) }
        assertFalse(home.window.decorView.visibleTexts().contains("Sam"))
        idleUntil { badge() == null } // seen
        assertNull(badge())

        val grid = whoLikesMe()!!.binding.recyclerView
        assertTrue(grid.findViewHolderForAdapterPosition(0)!!.itemView.tap())
        var paywall: String? = null
        idleUntil { paywall = paywall ?: shadowOf(home).nextStartedActivity?.component?.className?.takeIf { "Premium" in it }; paywall != null }
        assertEquals(PremiumActivity.newIntent(home, PremiumActivity.OpenedFrom.WHO_LIKES_ME, GlobalContext.get().get()).component!!.className, paywall)

        // the premium banner above the grid opens it too
        assertTrue(home.window.decorView.visibleTexts().toString(), home.window.decorView.tapText(home.getString(R.string.Td)))
        paywall = null
        idleUntil { paywall = paywall ?: shadowOf(home).nextStartedActivity?.component?.className?.takeIf { "Premium" in it }; paywall != null }
        assertNotNull(paywall)
    }

    @Test fun aUserWithNewLikesSeesTheNewLikesDialogOnStartingTheApp() {
        LikesFunctions.start() // Sam's and Jordan's likes counted for Alex
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val dialogTexts = { ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { it.window!!.decorView.visibleTexts() } }
        idleUntil { "2 B" in dialogTexts() } // the count of new likes, in the dialog's words
        assertTrue(dialogTexts().toString(), "2 B" in dialogTexts())
        assertNotNull(GlobalContext.get().get<UserPreferences>().getNewLikesShownAt()) // shown-at date written: not again today
    }

    @Test fun aPremiumUserSeesWhoLikedThemAndOpensTheirProfile() {
        LavendrBackend.state.accounts.values.first { it.name == "Alex" }.premium = true
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        home.findViewById<TabLayout>(R.id.T0)!!.getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val likes = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as LikesFragment2
        val whoLikesMe = { likes.childFragmentManager.fragments.filterIsInstance<WhoLikesMeFragment>().firstOrNull() }
        idleUntil { home.window.decorView.visibleTexts().containsAll(listOf("Sam", "Jordan")) }
        assertTrue(home.window.decorView.visibleTexts().containsAll(listOf("Sam", "Jordan")))
        whoLikesMe()!!.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var opened: String? = null
        idleUntil { opened = opened ?: shadowOf(home).nextStartedActivity?.component?.className?.takeIf { "Profile" in it }; opened != null }
        assertEquals(ProfileActivity::class.java.name, opened)
    }

    @Test fun thePremiumHistoryListsTheProfilesYouLikedAndPassed() {
        val state = LavendrBackend.state
        val (alex, sam, robin) = listOf("Alex", "Sam", "Robin").map { name -> state.accounts.values.first { it.name == name } }
        alex.premium = true
        state.swipes[alex.id to sam.id] = true
        state.swipes[alex.id to robin.id] = false
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        home.findViewById<TabLayout>(R.id.T0)!!.getTabAt(1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val likes = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as LikesFragment2
        likes.binding.tabs.getTabAt(1)!!.select() // History
        val history = { likes.childFragmentManager.fragments.filterIsInstance<LikesFragment>().firstOrNull()?.pagingAdapter?.snapshot()?.items.orEmpty().map { (it as LikesItem).displayName } }
        idleUntil { history().size == 2 }
        assertEquals(listOf("Sam", "Robin"), history())
    }
}

