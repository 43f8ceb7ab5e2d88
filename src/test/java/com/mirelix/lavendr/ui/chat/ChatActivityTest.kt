package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.visibleTexts
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.tapNode
import com.mirelix.lavendr.tap
import com.mirelix.lavendr.findComposeRoot
import androidx.compose.ui.text.AnnotatedString
import app.databinding.ChatScreenBinding
import app.model2.MainTab
import app.model2.SendState
import com.mirelix.lavendr.activity.MainActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.LocationActivity
import com.mirelix.lavendr.deviceLocationModule
import com.mirelix.lavendr.DeviceMicrophone
import com.mirelix.lavendr.composeNodes
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.restartComposeDispatcher
import androidx.lifecycle.LiveData
import com.applovin.sdk.AppLovinSdk
import app.account.AuthApi
import app.account.SwipeApi
import app.prefs.UserPreferences
import app.viewmodel.ConversationsViewModel
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.model.entity.view.LocationMessage
import com.mirelix.lavendr.model.entity.view.PhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import com.mirelix.lavendr.model.entity.view.VoiceMessage
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.Config
import stubs.backend.LavendrBackend
import stubs.camera.CameraApp
import stubs.firebase.ChatFunctions

/** The chat screen as the app starts it, on the backend and Realtime Database stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @Before
    fun setUp() {
        LavendrBackend.stop()
        LavendrBackend.start()
        ChatFunctions.start()
        restartComposeDispatcher() // a sheet shows from an effect run on it
        // Animations off, as on a test device: an endless Compose animation would keep the looper busy for ever.
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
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

    /** Every Compose root under this view: the screen's own and the sheets laid over it. */
    private fun View.composeRoots(): List<RootForTest> = (if (this is RootForTest) listOf(this) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } } ?: emptyList())

    private fun <T> LiveData<T>.watch(): LiveData<T> = also { it.observeForever { } }

    @Test
    fun aTextTypedInTheChatIsSentShowsThereAndLeadsTheMatchsConversationList() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        val alex = LavendrBackend.state.accounts.values.first { it.name == "Alex" }.id
        signIn("alex@lavendr.test", "password0")
        // Sam has liked Alex at the stand-in; Alex's like makes the match.
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }
        assertTrue(LavendrBackend.state.matched(alex, sam))

        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(app, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }
        assertEquals("Sam", chat.viewModel.otherUser.value?.name)
        // The match, written by the chat server, heads the chat; the message field and its send button stay on screen below it.
        val matchTitle = app.getString(R.string.m1, "Sam")
        idleUntil { matchTitle in chat.window.decorView.visibleTexts() }
        assertTrue(chat.window.decorView.visibleTexts().toString(), matchTitle in chat.window.decorView.visibleTexts())
        // Typed into the message field, sent with the button beside it.
        val input = chat.getBinding<ChatScreenBinding>().footerCompose.findComposeRoot()!!
        composeNodes(input).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hi Sam"))
        val send = composeNodes(input).last { SemanticsActions.OnClick in it.config && SemanticsActions.SetText !in it.config }
        assertTrue(send.boundsInWindow.toString(), send.boundsInWindow.bottom <= chat.window.decorView.height)
        assertTrue(chat.window.decorView.tapNode(send))
        // the message's row draws in a frame: the clock goes on while it waits
        idleUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); "Hi Sam" in chat.window.decorView.visibleTexts() }
        assertTrue(chat.window.decorView.visibleTexts().toString(), "Hi Sam" in chat.window.decorView.visibleTexts())
        assertEquals("", chat.viewModel.inputText.value)

        signIn("sam@lavendr.test", "password1")
        assertEquals(sam, inject<UserPreferences>().userId)
        val conversations = inject<ConversationsViewModel>().conversationsList.watch()
        idleUntil { conversations.value.orEmpty().any { it is ConversationViewItem.ConversationItem } }
        val conversation = conversations.value.orEmpty().filterIsInstance<ConversationViewItem.ConversationItem>().single().conversation
        assertEquals(alex, conversation.otherUser.id)
        // The chat server names the other user in the row, with the first photo.
        assertEquals("Alex", conversation.otherUser.name)
        assertEquals(LavendrBackend.state.accounts.getValue(alex).photos.first().url, conversation.otherUser.thumbnails.small)
        assertEquals("Hi Sam", (conversation.lastMessage as TextMessage).text)
        assertTrue(conversation.unread)
    }

    @Test
    fun theStickersAndPhrasesButtonsOpenTheirSheets() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        signIn("alex@lavendr.test", "password0")
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }
        val context = RuntimeEnvironment.getApplication()
        for ((button, title) in listOf<(ChatScreenBinding) -> View>({ it.stickerImage }, { it.avatarImage }).zip(listOf(R.string.fd, R.string.r2))) {
            val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
            idleUntil { chat.viewModel.otherUser.value != null }
            assertTrue(button(chat.getBinding()).tap()) // the shown icon, tapped at its place
            idleUntil { context.getString(title) in chat.window.decorView.visibleTexts() }
            assertTrue(chat.window.decorView.visibleTexts().toString(), context.getString(title) in chat.window.decorView.visibleTexts())
        }
    }

    /** Opens Alex's chat with Sam, a match, and taps [source] on its media sheet. */
    private fun chatWithMediaSheetTapped(source: Int): ChatActivity {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        signIn("alex@lavendr.test", "password0")
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }

        val context = RuntimeEnvironment.getApplication()
        // WorkManager of this test's Application, building workers with the app's Koin worker factory.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }

        chat.onMediaInputClick()
        val text = context.getString(source)
        fun button() = chat.window.decorView.composeRoots().flatMap(::composeNodes)
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.let { generateSequence(it) { n -> n.parent }.first { n -> SemanticsActions.OnClick in n.config } }
        idleUntil { button() != null }
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        return chat
    }

    /** The photo message the chat shows once the upload reached the stand-in, from Alex to Sam. */
    private fun photoShown(chat: ChatActivity): PhotoMessage {
        fun photos() = (0 until chat.getConversation().itemCount).map { chat.getConversation().currentList[it] }
            .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<PhotoMessage>()
        idleUntil { photos().isNotEmpty() }
        val sent = LavendrBackend.state.media.values.single()
        assertEquals("Alex", LavendrBackend.state.accounts.getValue(sent.owner).name)
        assertEquals("Sam", LavendrBackend.state.accounts.getValue(sent.receiver).name)
        assertEquals(sent.url, photos().single().url)
        return photos().single()
    }

    @Test
    fun aPhotoPickedInTheChatIsUploadedToTheStandInAndShowsInTheChat() {
        val chat = chatWithMediaSheetTapped(R.string.U1) // from the gallery, then the gallery's answer
        val picked = File(chat.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        photoShown(chat)
    }

    @Test
    fun aSnapTakenWithTheChatsCameraIsUploadedAndShowsInTheChat() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        context.startManifestProviders() // the FileProvider the camera writes through
        val chat = chatWithMediaSheetTapped(R.string.J) // take photo, the sheet's snap switch on
        // The device's camera app answers the request: its shutter writes the picture where the app asked.
        idleUntil { shadowOf(chat).peekNextStartedActivityForResult() != null }
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val camera = Robolectric.buildActivity(CameraApp::class.java, Intent(request.intent)).setup().get()
        assertTrue(camera.window.decorView.tapText("Shutter"))
        shadowOf(chat).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertTrue(photoShown(chat) is SnapPhotoMessage)
    }

    @Test
    @Config(shadows = [DeviceMicrophone::class])
    fun aVoiceMessageRecordedOnTheChatsSheetIsUploadedAndShowsInTheChat() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        signIn("alex@lavendr.test", "password0")
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }

        assertTrue(chat.getBinding<ChatScreenBinding>().micImage.tap())
        // The sheet's middle button records and stops; the send icon sends.
        fun button(description: String) = chat.window.decorView.composeRoots().flatMap(::composeNodes)
            .firstOrNull { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) && it.boundsInWindow.width > 0f }
        idleUntil { button("") != null } // the sheet laid out
        assertTrue(chat.window.decorView.tapNode(button("")!!))
        // two seconds pass on the device's clock and the app's
        repeat(20) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        assertTrue(chat.window.decorView.tapNode(button("")!!))
        idleUntil { chat.viewModel.voiceRecorderState.value.state == SendState.SEND_READY }
        assertTrue(chat.window.decorView.tapNode(button(context.getString(R.string.Message_input_hint_oncomposing))!!))

        fun voices() = (0 until chat.getConversation().itemCount).map { chat.getConversation().currentList[it] }
            .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<VoiceMessage>()
        idleUntil { voices().isNotEmpty() }
        val sent = LavendrBackend.state.media.values.single()
        assertEquals("audio_messages", sent.kind)
        assertEquals(sam, sent.receiver)
        assertEquals(sent.url, voices().single().audioUrl)
        assertTrue(voices().single().duration >= 1.0)
    }

    @Test
    fun theLocationButtonSendsTheMapCentreAtTheDevice() {
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        signIn("alex@lavendr.test", "password0")
        runBlocking { inject<SwipeApi>().recordSwipe(SingleSwipe(sam, true)) }
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        loadKoinModules(deviceLocationModule())
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, sam)).setup().get()
        idleUntil { chat.viewModel.otherUser.value != null }

        val button = chat.getBinding<ChatScreenBinding>().sendImage
        assertTrue(button.isShown)
        button.performClick()
        val opened = shadowOf(chat).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(LocationActivity::class.java, opened.intent).setup().visible().get()
        // The map is ready at the device's location (Berlin), and Done sends its centre.
        assertTrue(screen.window.decorView.tapText("Done"))
        assertTrue(screen.isFinishing)
        shadowOf(chat).receiveResult(opened.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

        fun locations() = (0 until chat.getConversation().itemCount).map { chat.getConversation().currentList[it] }
            .filterIsInstance<ChatMessageView<*>>().map { it.message }.filterIsInstance<LocationMessage>()
        idleUntil { locations().isNotEmpty() }
        assertEquals(52.52 to 13.40, locations().single().let { it.lat to it.lng })
    }

    @Test
    fun aChatOpenedWithoutAUserClosesAtOnce() {
        val context = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(context, 0)).setup().get()
        assertTrue(chat.isFinishing)
    }

    @Test
    fun leavingTheChatDestroysItsInterstitialAd() {
        signIn("alex@lavendr.test", "password0")
        val app = RuntimeEnvironment.getApplication()
        // The ad SDK logs each call made to it.
        AppLovinSdk.getInstance(app).settings.setVerboseLogging(true)
        val sam = LavendrBackend.state.accounts.values.first { it.name == "Sam" }.id
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentForUserId(app, sam)).setup()
        chat.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(chat.get().isFinishing)
        chat.pause().stop().destroy()
        assertTrue(ShadowLog.getLogs().any { it.msg == "[MaxInterstitialAd] destroy()" })
    }
}
