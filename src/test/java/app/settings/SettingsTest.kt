package app.settings

import android.os.Looper
import app.account.AuthApi
import app.prefs.UserPreferences
import app.ui.ClientInfo
import com.mirelix.lavendr.entity.SignInEntity
import api.result.AuthSession
import com.mirelix.lavendr.ignoredSessionEvents
import kotlinx.coroutines.runBlocking
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/**
 * The settings pages' models on the app's own Koin: the search filters save into the user's
 * preferences, private mode onto the account at the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        // The app's session handler is not in the build yet
        loadKoinModules(module { single<AuthSession> { ignoredSessionEvents } })
        runBlocking { inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        inject<UserPreferences>().setMetric(true) // kilometres, kilograms and centimetres on the sliders
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    /** The page as it opens: a new model reads the stored filters. */
    private fun openPage() = PreferencesViewModel(inject(), inject(), inject(), inject(), inject())

    @Test
    fun changedFiltersPersistAndReopenAsSaved() {
        val page = openPage()
        page.weightLiveData.value = 50f
        page.switchSetting.data.value = false
        page.unitSetting.data.value = true
        assertTrue(page.saveChanges())

        assertEquals(50_000, inject<UserPreferences>().filterDistance)
        val reopened = openPage()
        assertEquals(50f, reopened.weightLiveData.value)
        assertEquals(false, reopened.switchSetting.data.value)
        assertEquals(true, reopened.unitSetting.data.value)
        // Leaving again without a change reports nothing changed.
        assertFalse(reopened.saveChanges())
    }

    @Test
    fun weightAndHeightFiltersAreKeptForPremiumOnly() {
        val prefs = inject<UserPreferences>()
        val bounds = inject<ClientInfo>()
        val page = openPage()
        page.metricRange.value = listOf(60f, 90f)
        page.imperialRangeLiveData.value = listOf(160f, 190f)
        page.saveChanges()
        assertEquals(listOf(bounds.minWeight, bounds.maxWeight), listOf(prefs.filterWeightMin, prefs.filterWeightMax))
        assertEquals(listOf(bounds.minHeight, bounds.maxHeight), listOf(prefs.filterHeightMin, prefs.filterHeightMax))

        prefs.setPremium(true) // paid, as only a test may set it
        val paid = openPage()
        paid.metricRange.value = listOf(60f, 90f)
        paid.imperialRangeLiveData.value = listOf(160f, 190f)
        assertTrue(paid.saveChanges())
        // Leaving the same page again (its onStop, then the screen's finish) saves nothing new.
        assertFalse(paid.saveChanges())
        assertEquals(listOf(60_000, 90_000), listOf(prefs.filterWeightMin, prefs.filterWeightMax))
        assertEquals(listOf(160, 190), listOf(prefs.filterHeightMin, prefs.filterHeightMax))
    }

    private fun awaitUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun privateModeIsSavedOnTheAccountAndReadBackFromTheProfile() {
        val alex = LavendrBackend.state.accounts.values.first { it.email == "alex@lavendr.test" }
        val page = ProfileViewModel2(inject(), inject(), inject())
        page.resultLive.observeForever { }
        page.updateSendEnabled(true)
        awaitUntil { alex.privateMode && page.resultLive.value == false }

        val reopened = ProfileViewModel2(inject(), inject(), inject())
        reopened.photoSetting.data.observeForever { }
        reopened.refreshProfile()
        awaitUntil { reopened.photoSetting.data.value == true }
    }
}
