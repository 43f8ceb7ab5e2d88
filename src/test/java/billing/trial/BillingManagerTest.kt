package billing.trial

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.UserPreferencesInfo
import app.core.AppConfig
import app.ext.EmptyPurchasesListener
import app.ext.newBillingClient
import app.prefs.UserPreferences
import app.prefs.createPreferences
import logging.RemoteLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Play Billing client finds no store here: the connection fails and the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    @After fun tearDown() = stopKoin()

    @Test
    fun withoutAStoreTheConnectionFailsAndTheUserStaysUnpaid() {
        val application = RuntimeEnvironment.getApplication()
        val prefs = UserPreferences(application.createPreferences(), AppConfig())
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        val connected = mutableListOf<Boolean>()
        val manager = BillingManager(
            owner.lifecycle,
            newBillingClient(application) { setListener(EmptyPurchasesListener).enablePendingPurchases() },
            RemoteLogger(emptyList(), UserPreferencesInfo(prefs), AppConfig()),
            object : ProductHolder { override fun getProductIds() = error("no products are queried") },
        ) { connected += it }

        manager.startConnection()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false), connected)
        assertFalse(prefs.isPremium)
    }
}
