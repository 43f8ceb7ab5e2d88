package ads

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.UserPreferencesInfo
import app.analytics.events.AnalyticsEvent.AdShow.AdTrigger
import app.analytics.events.EventTracker
import app.core.AppConfig
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.R
import com.selvevan.core.remoteconfig.model.BannerPlacement
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.RemoteLogger
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Banner placements: a free user gets the banner, a premium user (set paid by this test) none. */
@RunWith(RobolectricTestRunner::class)
class BannerAdListenerTest {
    @After fun tearDown() = stopKoin()

    private val application = RuntimeEnvironment.getApplication()
    private val prefs = UserPreferences(application.createPreferences(), AppConfig()).apply {
        // Past the configured initial delay of banners.
        firstSwipeDate = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
    }

    private fun bannersShownTo(prefs: UserPreferences): Int {
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        val remoteConfig = FirebaseRemoteConfig.getInstance().apply { setDefaultsAsync(R.xml.remote_config_defaults) }
        val clientInfo = AppConfig()
        val listener = BannerAdListener(
            owner, AppRemoteConfig(remoteConfig, clientInfo),
            RemoteLogger(emptyList(), UserPreferencesInfo(prefs), clientInfo), EventTracker(emptyList()), prefs
        )
        val container = FrameLayout(application)
        listener.showBanner(container, BannerPlacement.Bottom, AdTrigger.Account)
        return container.childCount
    }

    @Test
    fun freeUsersGetTheBannerAndPremiumUsersDoNot() {
        assertEquals(1, bannersShownTo(prefs))
        prefs.setPremium(true)
        assertEquals(0, bannersShownTo(prefs))
    }
}
