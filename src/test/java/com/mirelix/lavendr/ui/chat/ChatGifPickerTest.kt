package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.tap
import app.databinding.ChatScreenBinding
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.account.AuthApi
import app.account.SwipeApi
import com.mirelix.lavendr.R
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.GiphyMessage
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions

/**
 * The chat's GIF picker searches the Giphy stand-in and sends the GIF chosen. A class (a JVM) of its
 * own: run after the other chat screen tests in one JVM, the picker's results were never laid out.
 */
@RunWith(RobolectricTestRunner::class)
class ChatGifPickerTest {
    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        ChatFunctions.start()
        // Animations off, as on a test device: an endless Compose animation would keep the looper busy for ever.
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** Every Compose root under this view: the screen's own and the sheets laid over it. */
    private fun View.composeRoots(): List<RootForTest> = (if (this is RootForTest) listOf(this) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } } ?: emptyList())

    @Test
    fun aGifFoundWithTheChatsGifSearchIsSentToTheChat() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        runBlocking {
            GlobalContext.get().get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
            GlobalContext.get().get<SwipeApi>().recordSwipe(SingleSwipe(sam, true))
        }
        val context = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }

        // The GIF button, then a search typed into the picker's field (after the chat's own message field).
        assertTrue(chat.getBinding<ChatScreenBinding>().emojiImage.tap()) // the shown icon, tapped at its place
        // Laid out first, as a frame's draw pass would (the host draws nothing).
        @OptIn(ExperimentalComposeUiApi::class)
        fun nodes() = chat.window.decorView.composeRoots().onEach { it.measureAndLayoutForTest() }.flatMap(::composeNodes)
        nodes().filter { SemanticsActions.SetText in it.config }[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("cat"))
        val gif = context.getString(R.string.gif_description)
        fun found() = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(gif) == true }
        // The picker searches 500 ms after the last keystroke.
        // The trending GIFs show first; the search's one GIF replaces them.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); found().size == 1 }
        generateSequence(found().first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()

        fun gifs() = (0 until chat.getConversation().itemCount).map { chat.getConversation().currentList[it] }
            .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<GiphyMessage>()
        idleUntil { gifs().isNotEmpty() }
        assertTrue(gifs().single().giphyId.contains("cat"))
        assertTrue(gifs().single().giphyUrl.startsWith(LavendrBackend.state.baseUrl))
    }
}
