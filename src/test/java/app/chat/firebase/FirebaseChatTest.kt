package app.chat.firebase

import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import app.core.AppConfig
import app.prefs.PrefsCleaner
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Two users of the same database: Alice writes through the app's repositories, Bob watches. */
@RunWith(RobolectricTestRunner::class)
class FirebaseChatTest {
    private val alice = 7001L
    private val bob = 7002L
    private val database = FirebaseDatabase.getInstance()
    private val clientInfo = AppConfig()
    private val preferences = UserPreferences(PrefsCleaner {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    }, clientInfo)

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    @Test
    fun typingAndPresenceReachTheOtherUser() {
        val typing: PresenceStore = TypingRepository(database, preferences)
        val presence: SessionController = FirebasePresence(database, preferences, clientInfo)

        preferences.setUserId(bob)
        val aliceTyping = typing.getStatus(alice).watch()
        var aliceOnline = false
        presence.startSession(alice) { online, _ -> aliceOnline = online }
        idle()
        assertEquals(false, aliceTyping.value)
        assertEquals(false, aliceOnline)

        preferences.setUserId(alice)
        typing.setOnline(bob, true)
        presence.endSession()
        idle()
        assertEquals(true, aliceTyping.value)

        preferences.setUserId(bob)
        presence.startSession(alice) { online, _ -> aliceOnline = online }
        idle()
        assertTrue(aliceOnline)

        preferences.setUserId(alice)
        typing.setOnline(bob, false)
        idle()
        assertEquals(false, aliceTyping.value)
    }
}
