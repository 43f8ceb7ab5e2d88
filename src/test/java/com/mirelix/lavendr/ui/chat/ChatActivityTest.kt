package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.idleUntil
import androidx.lifecycle.LiveData
import app.account.AuthApi
import app.account.SwipeApi
import app.prefs.UserPreferences
import app.viewmodel.ConversationsViewModel
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.model.entity.view.TextMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions

/** The chat screen as the app starts it, on the backend and Realtime Database stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        ChatFunctions.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private inline fun <reified T : Any> inject(): T = GlobalContext.get().get()

    private fun signIn(email: String, password: String) = runBlocking {
        inject<AuthApi>().signIn(SignInEntity(email, password, "device-1"))
    }

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    @Test
    fun aTextSentFromTheChatReachesTheMatchAndLeadsTheirConversationList() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }.id
        signIn("alex@lavendr.test", "password0")
        // Sam has liked Alex at the stand-in; Alex's like makes the match.
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }
        assertTrue(LavendrBackend.state.matched(alex, sam))

        val context = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }
        assertEquals("Sam", chat.viewModel.otherUser.value?.name)

        // What the input field does on typing and send (ChatInputContent).
        chat.viewModel.onMessageChange("Hi Sam")
        chat.viewModel.onSendClick(chat.viewModel.inputText.value)
        idleUntil { chat.getConversation().itemCount >= 2 }
        val sent = (0 until chat.getConversation().itemCount).map { chat.getConversation().currentList[it] }
            .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<TextMessage>().single()
        assertEquals("Hi Sam", sent.text)
        assertEquals("", chat.viewModel.inputText.value)

        signIn("sam@lavendr.test", "password1")
        assertEquals(sam, inject<UserPreferences>().userId)
        val conversations = inject<ConversationsViewModel>().conversationsList.watch()
        idleUntil { conversations.value.orEmpty().any { it is ConversationViewItem.ConversationItem } }
        val conversation = conversations.value.orEmpty().filterIsInstance<ConversationViewItem.ConversationItem>().single().conversation
        assertEquals(alex, conversation.otherUser.id)
        assertEquals("Hi Sam", (conversation.lastMessage as TextMessage).text)
        assertTrue(conversation.unread)
    }

    @Test
    fun aChatOpenedWithoutAUserClosesAtOnce() {
        val context = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, 0)).setup().get()
        assertTrue(chat.isFinishing)
    }
}
