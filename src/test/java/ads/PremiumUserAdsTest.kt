package ads

import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.account.AuthApi
import app.analytics.events.AnalyticsEvent.AdShow.AdTrigger
import app.prefs.UserPreferences
import app.viewmodel.BannerInfo
import app.lorlezo.InAppNotificationHandler
import app.lorlezo.MessageFlowRepository
import app.pricing.AssetarioPredictionSource
import app.pricing.FeedRepository
import app.viewmodel.PremiumViewModel
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import com.mirelix.lavendr.entity.SignInEntity
import com.selvevan.core.remoteconfig.model.BannerPlacement
import java.util.Date
import java.util.concurrent.TimeUnit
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
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** A user the backend holds as paid (set so by this test alone) gets no ad placements once the app reads the status. */
@RunWith(RobolectricTestRunner::class)
class PremiumUserAdsTest {
    @Before fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        // bindings of the app's that are not in the build yet
        loadKoinModules(module {
            single<AuthSession> { ignoredSessionEvents }
            single<InAppNotificationHandler> { MessageFlowRepository() }
            single<FeedRepository> { AssetarioPredictionSource(get(), get()) }
        })
    }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun aPremiumUserFromTheBackendGetsNoBanner() {
        val koin = GlobalContext.get()
        runBlocking { koin.get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        val prefs = koin.get<UserPreferences>()
        // past the banners' initial delay, so only the premium status keeps them away
        prefs.firstSwipeDate = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        LavendrBackend.state.accounts[prefs.userId]!!.premium = true

        val viewModel = koin.get<PremiumViewModel>()
        viewModel.checkPremiumStatus()
        val deadline = System.currentTimeMillis() + 20_000
        while (!prefs.isPremium && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(prefs.isPremium)

        viewModel.setBanner(BannerInfo(BannerPlacement.Bottom))
        assertEquals(BannerPlacement.None, viewModel.bannerState.value.placement)

        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        BannerAdListener(owner, koin.get(), koin.get(), koin.get(), prefs)
            .showBanner(container, BannerPlacement.Bottom, AdTrigger.Account)
        assertEquals(0, container.childCount)
    }
}
