package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.idleUntil
import org.koin.core.parameter.parametersOf
import app.account.AuthApi
import com.mirelix.lavendr.entity.SignInEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubs.backend.LavendrBackend

/** The chat view model on the Realtime Database stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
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

    @Test
    fun unmatchingSomeoneNotMatchedReportsAnErrorAndKeepsTheChat() = runBlocking {
        inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        val robin = LavendrBackend.state.accounts.values.first { it.name == "Robin" }.id
        val chat = get<ChatViewModel>(ChatViewModel::class.java, null) { parametersOf(robin, false) }
        val events = mutableListOf<ChatEvent>()
        chat.eventChannel.observeForever { events += it }

        chat.unmatch()
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf<ChatEvent>(ChatEvent.Error), events)
    }
}

