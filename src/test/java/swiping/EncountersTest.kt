package swiping

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.databinding.ProfileBinding2
import app.databinding.SettingsBindingBase
import app.prefs.UserPreferences
import belreno.BelreNoDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.tap
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.ui.myprofile.settings.SearchPreferencesActivity
import com.mirelix.lavendr.ui.myprofile.settings.SearchPreferencesFragment
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.activity.TravelActivity
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.visibleTexts
import java.lang.reflect.Proxy
import java.time.Duration
import androidx.compose.ui.text.AnnotatedString
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.power_messages.SendLorleZoActivity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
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
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f) // as on a test device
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
        val size = sizeDp * activity.resources.displayMetrics.density
        var buttons = emptyList<SemanticsNode>()
        awaitUntil { // on a busy machine the buttons may show some frames later
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            buttons = composeNodes(root.findComposeRoot()!!)
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && kotlin.math.abs(it.size.width - size) < 1.5f }
                .sortedBy { it.boundsInWindow.left }
            buttons.isNotEmpty()
        }
        (if (like) buttons.last() else buttons.first()).config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test fun locationSettingsThatAreOffAreAskedForAndTheDeckLoadsOnceTheUserTurnsThemOn() {
        ShadowChoreographer.setPaused(true) // frames only as the clock advances: the location screen's animation cannot keep the looper busy
        var on = false
        val off = ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location off",
            PendingIntent.getActivity(app, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)))
        loadKoinModules(module { // the device's location settings: off until the user agrees in the system's dialog
            single<SettingsClient> {
                Proxy.newProxyInstance(SettingsClient::class.java.classLoader, arrayOf(SettingsClient::class.java)) { _, _, _ ->
                    if (on) Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null))) else Tasks.forException<Any>(off)
                } as SettingsClient
            }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val deck = SwipingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, deck).commitNow()
        awaitUntil { shadowOf(activity).lastIntentSenderRequest != null } // the system's dialog to turn location on
        on = true
        activity.activityResultRegistry.dispatchResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        awaitUntil { deck.viewModel.state.value.screenStateItems.isNotEmpty() }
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
        fun fromProfile(name: String, button: (ProfileBinding2) -> android.view.View) {
            val root = activity.window.decorView
            repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            val nodes = composeNodes(root.findComposeRoot()!!).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            nodes.last { it.size.width == nodes.maxOf { n -> n.size.width } } // the top card's lower part (the top card is composed last)
                .config[SemanticsActions.OnClick].action!!.invoke()
            val opened = shadowOf(activity).nextStartedActivityForResult
            assertEquals(name, opened.intent.getParcelableExtra<PublicProfile>("profile")?.personal?.name)
            val profile = Robolectric.buildActivity(ProfileActivity::class.java, opened.intent).setup().get()
            assertTrue(button(profile.binding as ProfileBinding2).tap()) // the shown icon, tapped at its place
            shadowOf(activity).receiveResult(opened.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        }

        fromProfile("Sam") { it.coverView } // Sam's pass
        awaitUntil { backend.swipes[alex to sam] == false }
        fromProfile("Jordan") { it.avatarView } // Jordan's like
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

    /** Taps [slider]'s track where it shows [value], as a finger would. */
    private fun tapTrack(slider: android.view.View, value: Float) {
        val (from, to, pad) = when (slider) {
            is Slider -> Triple(slider.valueFrom, slider.valueTo, slider.trackSidePadding)
            is RangeSlider -> Triple(slider.valueFrom, slider.valueTo, slider.trackSidePadding)
            else -> error("no slider")
        }
        slider.requestRectangleOnScreen(android.graphics.Rect(0, 0, slider.width, slider.height), true)
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        val x = at[0] + pad + (value - from) / (to - from) * (slider.width - 2 * pad)
        val y = at[1] + slider.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { slider.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aFreeUserSetsAgeAndDistanceOnTheFilterScreenAndTheDecksNextRequestCarriesThem() {
        val (activity, _) = openDeck()
        val root = activity.window.decorView
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        val size = 40 * activity.resources.displayMetrics.density
        composeNodes(root.findComposeRoot()!!).first { it.config.getOrNull(SemanticsActions.OnClick) != null && kotlin.math.abs(it.size.width - size) < 1.5f }
            .config[SemanticsActions.OnClick].action!!.invoke() // the filter button
        val screen = Robolectric.buildActivity(SearchPreferencesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible()
        val settings = (screen.get().supportFragmentManager.fragments.single { it is SearchPreferencesFragment } as SearchPreferencesFragment).binding as SettingsBindingBase
        tapTrack(settings.secondRangeSlider, 33.5f) // ages from 33
        tapTrack(settings.singleSlider, 3.5f) // within 3 km
        assertNull(shadowOf(screen.get()).nextStartedActivity) // no paywall: a free user stays on the screen
        screen.get().onBackPressedDispatcher.onBackPressed()
        screen.pause().stop().destroy() // the screen closes, saving the filters
        // Newcomers the next request may bring: Kim (41, 0.6 km) fits, Lee is too young, Max too far.
        listOf(Triple("Kim", "1985-01-01", 0.005), Triple("Lee", "2000-01-01", 0.005), Triple("Max", "1985-01-01", 0.05)).forEach { (name, born, north) ->
            backend.create(null, null).apply { this.name = name; birthday = born; latitude = 52.52 + north; longitude = 13.40 }
        }

        val again = SwipingFragment() // the deck opened again asks for more profiles
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, again).commitNow()
        awaitUntil { again.viewModel.state.value.screenStateItems.size > 3 }
        assertEquals(listOf("Sam", "Jordan", "Robin", "Kim"), again.viewModel.state.value.screenStateItems.map { it.personal.name })
    }

    /** Taps the shown suggestion's send button and sends "Coffee?" from the send screen, which answers the deck. */
    private fun sendSuggestedPowerMessage(activity: FragmentActivity) {
        val suggest = app.getString(R.string.suggest_pm_button_title)
        // the suggestion's send button, tapped once it shows, starts the send screen
        awaitUntil {
            shadowOf(activity).peekNextStartedActivityForResult() != null ||
                run { ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.window!!.decorView.tapText(suggest.uppercase()) }; false }
        }
        val sending = shadowOf(activity).nextStartedActivityForResult
        val send = Robolectric.buildActivity(SendLorleZoActivity::class.java, sending.intent).setup().get()
        composeNodes(send.window.decorView.findComposeRoot()!!).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("Coffee?"))
        assertTrue(send.window.decorView.tapText(app.getString(R.string.L)))
        awaitUntil { send.isFinishing }
        shadowOf(activity).receiveResult(sending.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
    }

    @Test fun aPowerMessageSentFromTheDeckThrowsTheCardAndItsMatchOpensTheMatchScreen() {
        val (activity, _) = openDeck()
        tap(activity, like = true, sizeDp = 52) // a power message to Sam, who liked Alex
        sendSuggestedPowerMessage(activity)

        var opened: Intent? = null
        awaitUntil { (opened ?: shadowOf(activity).nextStartedActivity?.also { opened = it }) != null }
        assertEquals(MatchActivity::class.java.name, opened!!.component?.className)
        awaitUntil { "Sam" !in activity.window.decorView.visibleTexts() }
        assertTrue(backend.powerMessaged(id("Alex"), id("Sam")))
        tap(activity, like = false) // the next card, Jordan, is on top
        awaitUntil { backend.swipes[id("Alex") to id("Jordan")] == false }
        assertEquals(true, backend.swipes[id("Alex") to id("Sam")]) // the power message's like stands
    }

    @Test fun aPowerMessageSuggestedAfterAPremiumUsersPassLeavesTheNextCardOnTop() {
        FirebaseRemoteConfig.getInstance().apply { publish(mapOf("android_suggest_pm_session_count" to "0")); fetchAndActivate() }
        backend.accounts.values.first { it.name == "Alex" }.premium = true // paid, set by this test alone
        val (activity, deck) = openDeck()
        val (alex, sam, jordan) = listOf("Alex", "Sam", "Jordan").map(::id)
        deck.premiumViewModel.checkPremiumStatus()
        deck.premiumViewModel.refreshMyProfile() // the power messages left
        val prefs = GlobalContext.get().get<UserPreferences>()
        awaitUntil { prefs.isPremium && prefs.powerMessagesRemaining > 0 }

        tap(activity, like = false) // Sam's pass; the suggestion follows
        awaitUntil { backend.swipes[alex to sam] == false }
        sendSuggestedPowerMessage(activity)
        awaitUntil { backend.powerMessaged(alex, sam) && deck.viewModel.state.value.rewindState == RewindState.DisabledLorleZo }
        assertNull(backend.swipes[alex to jordan])
        tap(activity, like = false) // the top card is still Jordan
        awaitUntil { backend.swipes[alex to jordan] == false }
    }
}
