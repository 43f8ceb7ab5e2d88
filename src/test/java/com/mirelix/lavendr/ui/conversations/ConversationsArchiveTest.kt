package com.mirelix.lavendr.ui.conversations

import com.mirelix.lavendr.idleUntil
import androidx.lifecycle.LiveData
import app.account.AuthApi
import app.account.SwipeApi
import app.viewmodel.ConversationsViewModel
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.ui.chat.ChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions
import ui.conversations.ConversationListViewModel

/** Archiving a conversation from the list and bringing it back from the archive, on the app's Koin. */
@RunWith(RobolectricTestRunner::class)
class ConversationsArchiveTest {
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

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    private fun LiveData<out List<Any>?>.otherUsers() =
        value.orEmpty().filterIsInstance<ConversationViewItem.ConversationItem>().map { it.conversation.otherUser.id }

    @Test
    fun anArchivedConversationLeavesTheListForTheArchiveAndComesBack() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }
        runBlocking {
            get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
            get<SwipeApi>().recordSwipe(SingleSwipe(sam.id, true))
        }
        val chat = ChatViewModel(sam.id, false, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        chat.otherUser.value = ChatUser(sam.id, sam.name, null)
        chat.chatItems.watch()
        chat.onSendClick("Hi Sam")

        val list = ConversationsViewModel(get(), get(), get(), get(), get(), get(), get())
        val conversations = list.conversationsList.watch()
        idleUntil { conversations.otherUsers() == listOf(sam.id) }
        val item = conversations.value.orEmpty().filterIsInstance<ConversationViewItem.ConversationItem>().single()

        list.hideConversation(item.conversation)
        val archive = ConversationListViewModel(get(), get(), get(), get(), get())
        val archived = archive.conversations.watch()
        idleUntil { archived.value.orEmpty().map { it.conversation.otherUser.id } == listOf(sam.id) && conversations.otherUsers().isEmpty() }
        assertEquals(listOf(sam.id), archived.value.orEmpty().map { it.conversation.otherUser.id })
        assertTrue(conversations.otherUsers().isEmpty())

        archive.hideConversation(archived.value.orEmpty().single().conversation)
        idleUntil { archived.value.orEmpty().isEmpty() && conversations.otherUsers() == listOf(sam.id) }
        assertTrue(archived.value.orEmpty().isEmpty())
        assertEquals(listOf(sam.id), conversations.otherUsers())
    }
}
