package swiping

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.databinding.ProfileBinding2
import app.prefs.UserPreferences
import belreno.BelreNoDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.activity.TravelActivity
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.mirelix.lavendr.ui.myprofile.settings.SearchPreferencesActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.visibleTexts
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.LavendrBackend

/** The encounters tab as the app wires it (its own Koin), signed in as Alex, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EncountersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend get() = LavendrBackend.state
    private fun id(name: String) = backend.accounts.values.first { it.name == name }.id

    @Before fun setUp() {
        LavendrBackend.start()
        app.startManifestProviders()
        val alex = backend.accounts.values.first { it.name == "Alex" }
        GlobalContext.get().get<UserPreferences>().apply {
            accessToken = alex.token
            tutorialShowed = true // a returning user
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        loadKoinModules(deviceLocationModule()) // Berlin, where the seeded accounts are
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().apply { publish(emptyMap()); fetchAndActivate() }
        stopKoin()
        LavendrBackend.stop()
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun openDeck(): Pair<FragmentActivity, SwipingFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val deck = SwipingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, deck).commitNow()
        awaitUntil { deck.viewModel.state.value.screenStateItems.isNotEmpty() }
        return activity to deck
    }

    /** Taps the deck's pass (left) or like (right) button under the top card; at 52 dp, rewind (left) or power message (right). */
    private fun tap(activity: FragmentActivity, like: Boolean, sizeDp: Int = 72) {
        val root = activity.window.decorView
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        val size = sizeDp * activity.resources.displayMetrics.density
        val buttons = composeNodes(root.findComposeRoot()!!)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && kotlin.math.abs(it.size.width - size) < 1.5f }
            .sortedBy { it.boundsInWindow.left }
        (if (like) buttons.last() else buttons.first()).config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test fun aPassAndALikeReachTheBackendAndLikingWhoLikedYouOpensTheMatchScreen() {
        val (activity, _) = openDeck()
        val (alex, sam, jordan) = listOf("Alex", "Sam", "Jordan").map(::id)

        tap(activity, like = true) // Sam, the nearest, liked Alex
        var opened: Intent? = null
        awaitUntil { (opened ?: shadowOf(activity).nextStartedActivity?.also { opened = it }) != null }
        assertEquals(MatchActivity::class.java.name, opened!!.component?.className)
        assertEquals(sam, opened!!.getLongExtra("extra_profile_id", -1))
        assertTrue(backend.matched(alex, sam))

        tap(activity, like = false) // Jordan
        awaitUntil { backend.swipes[alex to jordan] == false }

        val match = Robolectric.buildActivity(MatchActivity::class.java, opened).setup().get()
        assertEquals("Sam", match.viewModel.uiState.value.name)
    }

    @Test fun theLikesLimitStopsAFreeUsersLike() {
        FirebaseRemoteConfig.getInstance().apply { publish(mapOf("android_likes_limit_count" to "0")); fetchAndActivate() }
        val (activity, _) = openDeck()

        tap(activity, like = true)
        awaitUntil { activity.supportFragmentManager.fragments.any { it is BelreNoDialog } }
        assertFalse(backend.liked(id("Alex"), id("Sam")))
        awaitUntil { "Sam" in activity.window.decorView.visibleTexts() } // the refused like's card comes back
    }

    @Test fun aPassAndALikeFromTheFullProfileReachTheBackend() {
        val (activity, _) = openDeck()
        val (alex, sam, jordan) = listOf("Alex", "Sam", "Jordan").map(::id)
        fun fromProfile(button: (ProfileBinding2) -> android.view.View) {
            val root = activity.window.decorView
            repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            composeNodes(root.findComposeRoot()!!).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .maxBy { it.size.width }.config[SemanticsActions.OnClick].action!!.invoke() // the top card's lower part
            val opened = shadowOf(activity).nextStartedActivityForResult
            val profile = Robolectric.buildActivity(ProfileActivity::class.java, opened.intent).setup().get()
            button(profile.binding as ProfileBinding2).performClick()
            shadowOf(activity).receiveResult(opened.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        }

        fromProfile { it.coverView } // Sam's pass
        awaitUntil { backend.swipes[alex to sam] == false }
        fromProfile { it.avatarView } // Jordan's like
        awaitUntil { backend.liked(alex, jordan) }
    }

    @Test fun rewindIsRefusedToAFreeUserAndBringsBackAPremiumUsersLastCard() {
        ShadowChoreographer.setPaused(true) // frames only as the clock advances: the dialog's animation cannot keep the looper busy
        backend.swipes.remove(id("Sam") to id("Alex")) // a pass on someone who liked you cannot be rewound
        val (activity, deck) = openDeck()
        val shown = { activity.window.decorView.visibleTexts() }
        tap(activity, like = false, sizeDp = 52) // rewind
        awaitUntil { activity.supportFragmentManager.fragments.any { it is RewindPremiumDialog } }

        backend.accounts.values.first { it.name == "Alex" }.premium = true // paid, set by this test alone
        deck.premiumViewModel.checkPremiumStatus()
        awaitUntil { GlobalContext.get().get<UserPreferences>().isPremium }
        tap(activity, like = false) // Sam
        awaitUntil { "Sam" !in shown() }
        tap(activity, like = false, sizeDp = 52)
        awaitUntil { "Sam" in shown() }
    }

    @Test fun travelChosenInSearchPreferencesIsWhereTheDeckSearches() {
        val alex = backend.accounts.values.first { it.name == "Alex" }.apply { premium = true } // travel is premium
        val (activity, deck) = openDeck()
        deck.premiumViewModel.checkPremiumStatus()
        awaitUntil { GlobalContext.get().get<UserPreferences>().isPremium }
        tap(activity, like = true, sizeDp = 40) // the filter button
        val filters = Robolectric.buildActivity(SearchPreferencesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible().get()
        assertTrue(filters.window.decorView.tapText("M2")) // the travel row, with no travel location yet
        val opened = shadowOf(filters).nextStartedActivityForResult
        val travel = Robolectric.buildActivity(TravelActivity::class.java, opened.intent).setup().visible().get()
        assertTrue(travel.window.decorView.tapText("Search"))
        val search = shadowOf(travel).nextStartedActivityForResult
        val places = Robolectric.buildActivity(AutocompleteActivity::class.java, search.intent).setup().visible().get()
        assertTrue(places.window.decorView.typeText("Hamburg"))
        awaitUntil { "Hamburg, Germany" in places.window.decorView.visibleTexts() }
        assertTrue(places.window.decorView.tapText("Hamburg, Germany"))
        shadowOf(travel).receiveResult(search.intent, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        assertTrue(travel.window.decorView.tapText("Confirm")) // the map's centre, moved to Hamburg
        shadowOf(filters).receiveResult(opened.intent, shadowOf(travel).resultCode, shadowOf(travel).resultIntent)
        filters.onBackPressedDispatcher.onBackPressed()

        openDeck() // the deck's next request searches there
        awaitUntil { alex.latitude to alex.longitude == 53.55 to 9.99 }
    }
}
