package app.prefs

import android.os.Looper
import api.ProfileApi
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Account
import stubs.backend.LavendrBackend

/** The app's session handler as its own HTTP client reaches it: a frozen or deleted account's answer. */
@RunWith(RobolectricTestRunner::class)
class SessionStateHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() { LavendrBackend.start() }

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private fun fetchMyProfile() {
        runCatching { runBlocking { GlobalContext.get().get<ProfileApi>().getProfile() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs Alex in with the account changed by [mark], then asks for the profile. */
    private fun signedInAs(mark: (Account) -> Unit): UserPreferences {
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }
        mark(alex)
        val prefs = GlobalContext.get().get<UserPreferences>()
        prefs.accessToken = alex.token
        fetchMyProfile()
        return prefs
    }

    @Test fun aFrozenAccountOpensTheFrozenScreenOnce() {
        val prefs = signedInAs { it.frozen = true }
        assertEquals(FrozenAccountActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(prefs.isAccountUserFrozen())
        fetchMyProfile()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun aDeletedAccountSignsOutToTheWelcomeScreen() {
        val prefs = signedInAs { it.deleted = true }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertNull(prefs.accessToken)
    }
}
