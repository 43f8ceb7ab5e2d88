package com.mirelix.lavendr.ui.chat

import android.os.Looper
import androidx.lifecycle.LiveData
import app.account.AuthApi
import app.account.GiphyRepositoryImpl
import app.account.SearchSourceFactory
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import chat.GiphyItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.analytics.events.EventTracker
import app.chat.firebase.ChatMessageRepository
import app.chat.firebase.ConnectionStatusRepository
import app.chat.firebase.ConversationRepository2
import app.chat.firebase.FirebasePresence
import app.chat.firebase.TypingRepository
import app.account.PowerMessagesRepository
import app.account.ProfileRepositoryImpl
import app.viewmodel.ConversationsViewModel
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import stubs.firebase.ChatFunctions
import app.manager.ServiceClient
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.TextMessage
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/** The chat view model on the Realtime Database stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private val alice = 8001L
    private val bob = 8002L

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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    private fun chatWith(otherUserId: Long, gifs: SearchSourceFactory = object : SearchSourceFactory {
        override fun createSearchSource(tags: String?) = throw UnsupportedOperationException()
    }): ChatViewModel {
        val database = FirebaseDatabase.getInstance()
        val preferences = inject<UserPreferences>()
        return ChatViewModel(
            otherUserId, false,
            ChatMessageRepository(database, preferences),
            ConversationRepository2(database, preferences),
            gifs,
            preferences,
            EventTracker(emptyList()),
            inject(),
            inject(),
            inject(),
            TypingRepository(database, preferences),
            ConnectionStatusRepository(database),
            ServiceClient(RuntimeEnvironment.getApplication(), inject()),
        )
    }

    private fun texts(chat: ChatViewModel) = chat.chatItems.value.orEmpty()
        .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<TextMessage>()

    private fun conversationList(): ConversationsViewModel {
        val database = FirebaseDatabase.getInstance()
        val preferences = inject<UserPreferences>()
        return ConversationsViewModel(
            ConversationRepository2(database, preferences),
            PowerMessagesRepository(inject()),
            FirebasePresence(database, preferences, inject()),
            preferences, inject(), inject(),
            ProfileRepositoryImpl(inject(), inject()),
        )
    }

    @Test
    fun aSentTextShowsInBothUsersChatsAndLeadsTheConversationList() {
        ChatFunctions.start()
        val preferences = inject<UserPreferences>()
        preferences.setUserId(alice)
        val aliceChat = chatWith(bob)
        aliceChat.otherUser.value = ChatUser(bob, "Bob", null)
        aliceChat.chatItems.watch()
        aliceChat.onMessageChange("Hi Bob")
        aliceChat.onSendClick(aliceChat.inputText.value)
        idle()

        val sent = texts(aliceChat).single()
        assertEquals("Hi Bob", sent.text)
        assertTrue(aliceChat.isOwnUser(sent.senderId))
        assertEquals("", aliceChat.inputText.value)

        preferences.setUserId(bob)
        val bobChat = chatWith(alice)
        bobChat.otherUser.value = ChatUser(alice, "Alice", null)
        bobChat.chatItems.watch()
        idle()
        val received = texts(bobChat).single()
        assertEquals("Hi Bob", received.text)
        assertFalse(bobChat.isOwnUser(received.senderId))

        val bobConversations = conversationList()
        bobConversations.conversationsList.watch()
        idle()
        val conversation = bobConversations.conversationsList.value.orEmpty()
            .filterIsInstance<ConversationViewItem.ConversationItem>().single().conversation
        assertEquals(alice, conversation.otherUser.id)
        assertEquals("Hi Bob", (conversation.lastMessage as TextMessage).text)
        assertTrue(conversation.unread)
    }

    @Test
    fun unmatchingSomeoneNotMatchedReportsAnErrorAndKeepsTheChat() = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        val robin = LavendrBackend.state.accounts.values.first { it.name == "Robin" }.id
        val chat = chatWith(robin)
        val events = mutableListOf<ChatEvent>()
        chat.eventChannel.observeForever { events += it }

        chat.unmatch()
        val deadline = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertEquals(listOf<ChatEvent>(ChatEvent.Error), events)
    }

    @Test
    fun aGifSearchShowsTheStandInsGifs() = runBlocking {
        val chat = chatWith(bob, GiphyRepositoryImpl(inject(), inject()))
        val shown = object : PagingDataPresenter<GiphyItem>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<GiphyItem>) = Unit
        }
        chat.onQueryChanged("cat")
        val collecting = launch { chat.giphyPager.flow.collectLatest { shown.collectFrom(it) } }
        val deadline = System.currentTimeMillis() + 10_000
        while (shown.size == 0 && System.currentTimeMillis() < deadline) {
            idle()
            kotlinx.coroutines.delay(20)
        }
        collecting.cancel()
        val found = shown.snapshot().items
        assertTrue(found.isNotEmpty())
        assertTrue(found.all { it.id.contains("cat") && it.url!!.startsWith(LavendrBackend.state.baseUrl) })
    }
}
