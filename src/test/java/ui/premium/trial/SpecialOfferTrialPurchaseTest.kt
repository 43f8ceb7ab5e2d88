package ui.premium.trial

import android.os.Looper
import app.account.AuthApi
import app.account.PremiumRepository
import app.analytics.UserPreferencesInfo
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ErrorInfo
import app.analytics.events.EventSink
import app.analytics.events.EventTracker
import app.deeplink.SpecialOfferManager
import app.prefs.UserPreferences
import com.android.billingclient.api.Purchase
import com.mirelix.lavendr.entity.SignInEntity
import kotlinx.coroutines.runBlocking
import logging.RemoteLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** A special-offer trial purchase sent to the backend stand-in, which refuses every purchase. */
@RunWith(RobolectricTestRunner::class)
class SpecialOfferTrialPurchaseTest {

    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    @Test
    fun aRefusedPurchaseLeavesTheUserUnpaid() {
        runBlocking { inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        val prefs = inject<UserPreferences>()
        val events = mutableListOf<AnalyticsEvent>()
        val tracker = EventTracker(listOf(object : EventSink {
            override fun onMessage(message: String) = Unit
            override fun onResult(event: AnalyticsEvent) { events += event }
            override fun onError(error: ErrorInfo) = Unit
        }))
        val logger = RemoteLogger(emptyList(), UserPreferencesInfo(prefs), inject())
        val viewModel = SpecialOfferTrialViewModel(
            SpecialOfferManager(prefs, inject(), logger),
            PremiumRepository(inject()),
            prefs, tracker, logger
        )

        viewModel.startPurchase(
            Purchase(
                """{"packageName":"com.mirelix.lavendr","productId":"premium_trial","purchaseToken":"token-1","purchaseState":1}""",
                "signature"
            )
        )
        val deadline = System.currentTimeMillis() + 20_000
        while (events.none { it is AnalyticsEvent.FreeTrialPremiumErrorMessage } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("token-1", LavendrBackend.state.purchases.single().get("purchase_token").asString)
        assertEquals(1, events.count { it is AnalyticsEvent.FreeTrialPremiumErrorMessage })
        assertFalse(prefs.isPremium)
        assertEquals(LoadState2.Loading, viewModel.state.value.state)
    }
}
