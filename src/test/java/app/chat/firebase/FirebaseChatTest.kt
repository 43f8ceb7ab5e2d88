package app.chat.firebase

import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import app.core.ApiResult
import app.core.AppConfig
import app.prefs.PrefsCleaner
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.firebase.ChatFunctions
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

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
    fun messageTypingAndPresenceReachTheOtherUser() {
        ChatFunctions.start(database)
        val chat: ChatRepository = ChatMessageRepository(database, preferences)
        val conversations: ConversationRepository = ConversationRepository2(database, preferences)
        val typing: PresenceStore = TypingRepository(database, preferences)
        val presence: SessionController = FirebasePresence(database, preferences, clientInfo)

        preferences.setUserId(bob)
        val bobMessages = chat.getChatLiveData(bob, ChatUser(alice, "Alice", null)).watch()
        val bobConversations = conversations.unreadConversations.watch()
        val aliceTyping = typing.getStatus(alice).watch()
        var aliceOnline = false
        presence.startSession(alice) { online, _ -> aliceOnline = online }
        idle()
        assertEquals(false, aliceTyping.value)
        assertEquals(false, aliceOnline)

        preferences.setUserId(alice)
        typing.setOnline(bob, true)
        presence.endSession()
        val key = chat.buildMessageText(TextMessage(sentDate = Date(), senderId = alice, text = "Hi Bob"), bob)
        idle()
        assertEquals(true, aliceTyping.value)
        val messages = (bobMessages.value as ApiResult.SuccessResult).responseData
        assertEquals(listOf(key to "Hi Bob"), messages.map { it.key to it.text })
        val conversation = (bobConversations.value as ApiResult.SuccessResult).responseData.single()
        assertEquals(alice, conversation.otherUser.id)
        assertEquals("Hi Bob", conversation.lastMessage?.text)
        assertTrue(conversation.unread)

        preferences.setUserId(bob)
        presence.startSession(alice) { online, _ -> aliceOnline = online }
        idle()
        assertTrue(aliceOnline)

        preferences.setUserId(alice)
        typing.setOnline(bob, false)
        idle()
        assertEquals(false, aliceTyping.value)
    }

    /** The chat bot worker asks for the newest message of a conversation; an empty one gives null. */
    @Test
    fun fetchMessagesGivesTheNewestMessage() {
        val carol = 7003L
        val chat: ChatRepository = ChatMessageRepository(database, preferences)
        preferences.setUserId(carol)
        fun fetch(): Any? {
            var result: Result<Any?>? = null
            suspend { chat.fetchMessages(alice) }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
            idle()
            return result!!.getOrThrow()
        }
        assertNull(fetch())

        chat.buildMessageText(TextMessage(sentDate = Date(), senderId = carol, text = "first"), alice)
        val newest = chat.buildMessageText(TextMessage(sentDate = Date(), senderId = alice, text = "second"), carol)
        idle()
        assertEquals(newest, (fetch() as FirebaseEntity).key)
    }
}
