package app.settings

import android.os.Looper
import app.prefs.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** The leaving reasons' confirmation on the app's own Koin: it deletes the account at the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    @Before fun setUp() { LavendrBackend.start() }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test fun confirmingALeavingReasonDeletesTheAccount() {
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }
        GlobalContext.get().get<UserPreferences>().accessToken = alex.token
        val page = GlobalContext.get().get<FreezeAccountViewModel>()
        page.deleteAccount()
        val deadline = System.currentTimeMillis() + 15_000
        while (page.dialogHelper.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(SettingsEvent.SettingsEventTwo, page.dialogHelper.value)
        assertTrue(alex.deleted)
    }
}
