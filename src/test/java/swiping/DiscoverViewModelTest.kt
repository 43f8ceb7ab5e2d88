package swiping

import android.os.Looper
import api.SwipeApi
import api.SwipeBatchApi
import api.result.AuthSession
import api.result.TokenStore
import app.account.SwipeViewModel
import app.core.AppConfig
import app.core.PreferenceStringSource
import app.analytics.events.EventTracker
import app.debug.DebugEventTracker
import app.executors.AppExecutors
import app.prefs.SessionStateHandler
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.model.swiping.toSwipingProfile
import com.google.android.gms.location.LocationServices
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.R
import java.util.concurrent.Executors
import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.model.swiping.SwipingProfile
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.visibleTexts
import org.robolectric.Robolectric
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.di3.LoggingModule
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend
import app.di3.networkModule as apiModule
import app.network.client.networkModule as httpModule

/** The deck's view model on the real repository and HTTP stack, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiscoverViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val firebaseConfig = FirebaseRemoteConfig.getInstance()
    private lateinit var prefs: UserPreferences
    private lateinit var viewModel: DiscoverViewModel

    @Before fun setUp() {
        LavendrBackend.start()
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }
        alex.token = "alex-token"
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        prefs = UserPreferences(app.createPreferences(), AppConfig())
        prefs.accessToken = alex.token
        stopKoin() // the Application started the app's Koin; this test wires its own
        startKoin {
            modules(httpModule, apiModule, LoggingModule.getModule(), module {
                single<ClientInfo> { AppConfig() }
                single { AppRemoteConfig(firebaseConfig, get()) }
                single<DebugEventTracker>(named("debugToolLogsConsumer")) { DebugEventTracker() }
                single { prefs }
                single<TokenStore> { PreferenceStringSource(get()) }
                single<AuthSession> { SessionStateHandler(get()) }
                single { coil.ImageLoader(app) } // the Application hands Coil the app's loader
            })
        }
    }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private fun createViewModel(likesLimit: String) {
        firebaseConfig.publish(mapOf("android_likes_limit_count" to likesLimit, "android_ads_enabled" to "false"))
        val koin = GlobalContext.get()
        val config = AppConfig()
        val remoteConfig = koin.get<AppRemoteConfig>()
        val executor = Executors.newSingleThreadExecutor()
        val repository = SwipeViewModel(
            app, AppExecutors(executor, executor, executor), koin.get<SwipeApi>(), koin.get<SwipeBatchApi>(),
            prefs, config, remoteConfig
        )
        val location = LocationProvider(
            LocationServices.getFusedLocationProviderClient(app), LocationServices.getSettingsClient(app), config
        )
        viewModel = DiscoverViewModel(repository, prefs, remoteConfig, config, location, koin.get<EventTracker>())
        viewModel.clearProfiles()
        kotlinx.coroutines.runBlocking {
            repository.saveSettings(SwipingFilterParams(52.52, 13.40, distanceKm = 200), false, true)
        }
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun swipeOn(name: String, isPass: Boolean) {
        awaitUntil { viewModel.state.value.screenStateItems.any { it.personal.name == name } }
        val profile = viewModel.state.value.screenStateItems.first { it.personal.name == name }
        viewModel.swipe(profile.toSwipingProfile(), isPass = isPass, isZoomedOut = false)
    }

    @Test fun likingWhoLikedYouIsAMatchAndAPassReachesTheBackend() {
        createViewModel(likesLimit = "")
        val state = LavendrBackend.state
        val alex = state.accounts.values.first { it.name == "Alex" }
        val sam = state.accounts.values.first { it.name == "Sam" }
        val robin = state.accounts.values.first { it.name == "Robin" }

        swipeOn("Robin", isPass = true)
        awaitUntil { state.swipes[alex.id to robin.id] == false }
        assertFalse(viewModel.events.value is SwipeEvent.Match)

        swipeOn("Sam", isPass = false)
        awaitUntil { viewModel.events.value is SwipeEvent.Match }
        assertEquals(sam.id, (viewModel.events.value as SwipeEvent.Match).matchedProfile?.id)
        assertTrue(state.matched(alex.id, sam.id))
    }

    /** The deck on screen: the like button throws the top card right and the like reaches the backend. */
    @Test fun theDecksLikeButtonSendsALike() {
        createViewModel(likesLimit = "")
        viewModel.setLoading(true)
        viewModel.dismissIntro()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val owner = ScreenOwner()
        val composeView = ComposeView(activity)
        composeView.setViewTreeLifecycleOwner(owner)
        composeView.setViewTreeSavedStateRegistryOwner(owner)
        composeView.setViewTreeViewModelStoreOwner(owner)
        activity.setContentView(composeView)
        composeView.setContent {
            SwipingScreen(
                viewState = viewModel.state.collectAsState().value,
                onProfileClick = { _, _, _ -> },
                onLorleZoClick = {},
                onSwiped = { item, event ->
                    (item as? SwipingProfile)?.let { viewModel.swipe(it, isPass = event is app.swiping.SwipeEvent.LeftSwipe, isZoomedOut = false) }
                },
                onFiltersClick = {}, onEnableLocationClick = {}, goPremium = {}, onUploadPhotoClick = {},
                reloadData = {}, onRadiusAdjusted = {}, onStackAppeared = {}, onRemoveAdsClick = {},
                onEmptyStack = {}, onRewindDisabled = {},
                viewModel = viewModel,
            )
        }
        val root = activity.window.decorView
        awaitUntil { root.visibleTexts().isNotEmpty() && viewModel.state.value.screenStateItems.isNotEmpty() }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        val top = viewModel.state.value.screenStateItems.first()
        val likeSize = 72 * activity.resources.displayMetrics.density
        val like = composeNodes(root.findComposeRoot()!!)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && kotlin.math.abs(it.size.width - likeSize) < 1.5f }
            .maxBy { it.boundsInWindow.left }
        like.config[SemanticsActions.OnClick].action!!.invoke()
        val state = LavendrBackend.state
        val alex = state.accounts.values.first { it.name == "Alex" }
        val end = System.currentTimeMillis() + 10_000
        while (!state.liked(alex.id, top.id) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(state.liked(alex.id, top.id))
    }

    /** Hosts the screen in a plain activity (the test class path's lifecycle-runtime 2.5.1 breaks ComponentActivity). */
    private class ScreenOwner : LifecycleOwner, SavedStateRegistryOwner, ViewModelStoreOwner {
        private val registry = LifecycleRegistry(this)
        private val savedState = SavedStateRegistryController.create(this).apply { performRestore(null) }
        override val lifecycle: Lifecycle get() = registry
        override val savedStateRegistry get() = savedState.savedStateRegistry
        override val viewModelStore = ViewModelStore()
        init { registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
    }

    @Test fun aFreeUserOverTheLikesLimitGetsTheCountdownAndTheLikeIsNotSaved() {
        createViewModel(likesLimit = "0")
        val state = LavendrBackend.state
        val alex = state.accounts.values.first { it.name == "Alex" }
        val sam = state.accounts.values.first { it.name == "Sam" }

        swipeOn("Sam", isPass = false)
        awaitUntil { viewModel.events.value is SwipeEvent.ShowBelreNoCountdown }
        assertFalse(state.liked(alex.id, sam.id))
        // The blocked like can be rewound: its card left to the right.
        assertEquals(RewindState.Consumed, viewModel.state.value.rewindState)
    }
}
