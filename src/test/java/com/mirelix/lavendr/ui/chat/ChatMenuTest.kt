package com.mirelix.lavendr.ui.chat

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import app.account.AuthApi
import app.account.SwipeApi
import app.viewmodel.ConversationsViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.typeText
import com.mirelix.lavendr.ui.report.ReportUserActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.LavendrBackend
import stubs.firebase.ChatFunctions

/** The chat screen's menu actions (unmatch, report, archive), on the backend and Realtime Database stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuTest {
    private val app = RuntimeEnvironment.getApplication()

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

    private fun awaitUntil(done: () -> Boolean) {
        idleUntil(done)
        assertTrue("timed out", done())
    }

    private fun id(name: String) = LavendrBackend.state.accounts.values.first { it.name == name }.id

    /** Alex signs in and likes Sam back (Sam liked Alex at the stand-in), then opens their chat. */
    private fun openChatWithSam(): ChatActivity {
        runBlocking {
            inject<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
            inject<SwipeApi>().recordSwipe(SingleSwipe(id("Sam"), true))
        }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(app, id("Sam"))).setup().get()
        awaitUntil { chat.viewModel.otherUser.value != null }
        return chat
    }

    // The toolbar's menu items call these (ChatScreenContent); Compose's DropdownMenu popup re-places
    // itself every frame, which Robolectric's looper cannot drive to an end, so the tests call them.

    private fun confirm() {
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun unmatchingFromTheMenuEndsTheMatchAtTheBackendAndClosesTheChat() {
        val chat = openChatWithSam()
        chat.showUnmatchDialog()
        confirm()

        awaitUntil { chat.isFinishing }
        assertTrue(chat.isFinishing)
        assertFalse(LavendrBackend.state.matched(id("Alex"), id("Sam")))
        assertTrue(shadowOf(chat).resultIntent.getBooleanExtra("unmatched", false))
    }

    @Test
    fun aReportFromTheMenuReachesTheBackendAndClosesTheChat() {
        val chat = openChatWithSam()
        chat.openReportUser()
        val reportIntent = shadowOf(chat).nextStartedActivityForResult.intent
        val report = Robolectric.buildActivity(ReportUserActivity::class.java, reportIntent).setup().get()
        // The reasons are rows the list lays out at a frame: the reason is tapped once it shows.
        var tapped = false
        idleUntil { tapped = report.window.decorView.tapText(app.getString(R.string.report_reason_2)); tapped }
        assertTrue(tapped)
        assertTrue(report.window.decorView.typeText("Rude messages"))
        // The send button is enabled once the reason and the comment have reached the screen.
        awaitUntil { report.binding.submitButton.isEnabled }
        report.binding.submitButton.performClick()

        awaitUntil { report.isFinishing }
        val sent = LavendrBackend.state.reports.single()
        assertEquals(id("Sam"), sent.get("reported_user_id").asLong)
        assertEquals("Rude messages", sent.get("comment").asString)
        shadowOf(chat).receiveResult(reportIntent, shadowOf(report).resultCode, null)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aConversationMovedToTheArchiveFromTheMenuLeavesTheConversationList() {
        val chat = openChatWithSam()
        chat.viewModel.onSendClick("Hi Sam")
        val list: LiveData<List<ConversationViewItem>> = inject<ConversationsViewModel>().conversationsList
        list.observeForever { }
        fun listed() = list.value.orEmpty().filterIsInstance<ConversationViewItem.ConversationItem>().map { it.conversation.otherUser.id }
        awaitUntil { listed() == listOf(id("Sam")) }

        chat.showDeleteDialog()
        confirm()
        awaitUntil { chat.isFinishing && listed().isEmpty() }
        assertTrue(chat.isFinishing)
        assertEquals(emptyList<Long>(), listed())
    }
}
