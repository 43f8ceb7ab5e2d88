package app.feed

import android.os.Looper
import app.account.AuthApi
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase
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
import stubs.firebase.FeedFunctions

/** The notifications feed's model on the app's own Koin, over the Realtime Database stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        // The app's session handler is not in the build yet
        loadKoinModules(module { single<AuthSession> { ignoredSessionEvents } })
        runBlocking { inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        FeedFunctions.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openFeed() = FeedViewModel2(inject(), inject(), inject()).also {
        it.feedList.observeForever { }
        idle()
    }

    private fun entry(key: String) =
        FirebaseDatabase.getInstance().getReference("msg_notifications/user-${inject<UserPreferences>().getUserId2()}/$key")

    private fun field(key: String, name: String): Any? {
        var value: Any? = null
        entry(key).child(name).get().addOnSuccessListener { value = it.getValue(Any::class.java) }
        idle()
        return value
    }

    @Test
    fun markingSeenThenReadThenRemovingWritesThrough() {
        val model = openFeed()
        val item = model.feedList.value!!.single()
        val key = item.feed.key
        model.markAllAsRead()
        idle()
        assertEquals(false, field(key, "unseen"))
        assertEquals(true, field(key, "unread"))

        model.deleteNotification(item)
        idle()
        assertEquals(false, field(key, "unread"))

        model.feedViews.add(item)
        model.removeNotification(item)
        idle()
        assertEquals(null, field(key, "type"))
        assertTrue(model.feedList.value!!.isEmpty())
        assertFalse(model.feedViews.contains(item))
    }
}
