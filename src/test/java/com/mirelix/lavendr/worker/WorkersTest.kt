package com.mirelix.lavendr.worker

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.deeplink.InactivityNotificationScheduler
import app.account.AuthApi
import app.chat.firebase.ChatRepository
import app.prefs.UserPreferences
import app.work.data.buildChatBotMessageData
import app.work.data.buildConsentData
import app.work.data.buildCopyTypeData
import app.work.data.buildPhotoUploadData
import app.work.data.buildVideoUploadData
import app.lorlezo.LorleZoType
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.model.entity.firebase.FirebaseMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.LavendrBackend

/**
 * Workers made by the app's Koin worker factory and run by WorkManager's test driver against the
 * backend stand-in, signed in as Alex (whom Sam and Jordan like, as seeded).
 */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        LavendrBackend.stop()
        LavendrBackend.start()
        get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        Unit
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** Runs the worker, letting the main looper deliver the Firebase stand-in's answers meanwhile. */
    private inline fun <reified W : ListenableWorker> run(input: Data): ListenableWorker.Result {
        val work = TestListenableWorkerBuilder<W>(application).setInputData(input).setWorkerFactory(KoinWorkerFactory()).build().startWork()
        idleUntil { work.isDone }
        return work.get()
    }

    /** The newest message of Alex's chat with [userId], read as the app reads it. */
    private fun lastMessage(userId: Long): FirebaseMessage? {
        val read = CoroutineScope(Dispatchers.IO).async { get<ChatRepository>(ChatRepository::class.java).fetchMessages(userId) }
        idleUntil { read.isCompleted }
        return runBlocking { read.await() } as FirebaseMessage?
    }

    @Test
    fun theConsentReachesTheBackendAndIsStored() {
        assertEquals(ListenableWorker.Result.success(), run<DataConsentWorker>(buildConsentData(true)))
        assertTrue(LavendrBackend.state.byEmail("alex@lavendr.test")!!.dataConsent)
        assertTrue(get<UserPreferences>(UserPreferences::class.java).isMyRoleEnabled())
    }

    @Test
    fun whoLikesMeIsFetchedAndItsNotificationOpensTheLikesTab() {
        assertEquals(ListenableWorker.Result.success(), run<NotifyWhoLikesMeWorker>(buildCopyTypeData(LorleZoType.Type5)))
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(manager).getNotification(2).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("premium", tap.getStringExtra("active_tab_string"))
        // The requested copy is kept only when the backend named a liker; otherwise it falls back to type_2
        assertEquals("type_5", tap.getStringExtra("notification_copy_type"))
    }

    @Test
    fun theChatbotsDelayedMessageIsSentUnlessAnotherMessageCameAfterTheOneItWaitsFor() {
        val sam = LavendrBackend.state.byEmail("sam@lavendr.test")!!.id
        val alex = LavendrBackend.state.byEmail("alex@lavendr.test")!!.id
        val asked = get<ChatRepository>(ChatRepository::class.java).buildMessageText(TextMessage(sentDate = Date(), senderId = alex, text = "Hello?"), sam)

        val ending = buildChatBotMessageData(sam, "Bye for now", ChatBotMessageType.NoAnswerEnding.typeKey, asked)
        assertEquals(ListenableWorker.Result.success(), run<SendChatBotDelayedMessageWorker>(ending))
        val sent = lastMessage(sam)!!
        assertEquals("Bye for now", sent.text)
        assertEquals(sam, sent.senderId)
        assertEquals("no_answer_ending", sent.chatBotType)

        // The chat moved on since: the same delayed message is dropped
        assertEquals(ListenableWorker.Result.success(), run<SendChatBotDelayedMessageWorker>(ending))
        assertEquals(sent.key, lastMessage(sam)!!.key)
    }

    @Test
    fun aPhotoSnapIsUploadedToTheBackendAndSentToTheChat() {
        val sam = LavendrBackend.state.byEmail("sam@lavendr.test")!!.id
        val photo = File(application.filesDir, "snap.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(ListenableWorker.Result.success(), run<UploadPhotoWorker>(buildPhotoUploadData(Uri.fromFile(photo).toString(), sam, true)))
        val snap = LavendrBackend.state.media.values.single()
        assertEquals("snaps", snap.kind)
        assertEquals(sam, snap.receiver)
        val message = lastMessage(sam)!!
        assertEquals(snap.id, message.snapId)
        assertEquals(true, message.isSnap)
    }

    @Test
    fun aVideoIsUploadedWithItsThumbnailAndSentToTheChat() {
        val sam = LavendrBackend.state.byEmail("sam@lavendr.test")!!.id
        val video = File(application.filesDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

        assertEquals(ListenableWorker.Result.success(), run<UploadVideoWorker>(buildVideoUploadData(Uri.fromFile(video).toString(), sam, false)))
        val uploaded = LavendrBackend.state.media.values.associateBy { it.kind }
        assertEquals(sam, uploaded.getValue("chat-videos").receiver)
        val message = lastMessage(sam)!!
        assertEquals(uploaded.getValue("chat-videos").id, message.videoId)
        assertEquals(uploaded.getValue("chat-photos").url, message.thumbnailUrl)
    }

    @Test
    fun theInactivityRemindersComeOnlyWhileTheUserHasNotSwiped() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        get<InactivityNotificationScheduler>(InactivityNotificationScheduler::class.java).scheduleInactivityNotifications()
        val reminders = WorkManager.getInstance(application).getWorkInfosByTag("notify_inactivity_worker").get().map { it.id }
        val notifications = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val manager = shadowOf(notifications)

        // The first reminder's time comes: it is shown and opens the home
        WorkManagerTestInitHelper.getTestDriver(application)!!.setInitialDelayMet(reminders.first())
        idleUntil { manager.getNotification(6969) != null }
        val tap = shadowOf(manager.getNotification(6969).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("local-inactivity", tap.getStringExtra("notification_type"))

        // Once the user has swiped, the next one shows nothing
        notifications.cancelAll()
        get<UserPreferences>(UserPreferences::class.java).setNumberOfSwipes(1)
        WorkManagerTestInitHelper.getTestDriver(application)!!.setInitialDelayMet(reminders.last())
        idleUntil { WorkManager.getInstance(application).getWorkInfoById(reminders.last()).get().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(application).getWorkInfoById(reminders.last()).get().state)
        assertEquals(0, manager.size())
    }

    @Test
    fun theLikesLimitEndingIsNotifiedToAFreeUser() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        NotifyBelreNoExpirationWorker.scheduleExpiration(3_600_000, application)
        val limit = WorkManager.getInstance(application).getWorkInfosForUniqueWork("likes_limit_worker").get().single()

        WorkManagerTestInitHelper.getTestDriver(application)!!.setInitialDelayMet(limit.id)
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        idleUntil { shadowOf(manager).getNotification(6970) != null }
        val tap = shadowOf(shadowOf(manager).getNotification(6970).contentIntent).savedIntent
        assertEquals("local-likes-limit", tap.getStringExtra("notification_type"))
    }

    @Test
    fun theTrialsEndIsNotifiedAndItsTapOpensTheHome() {
        assertEquals(ListenableWorker.Result.success(), run<NotifyTrialExpirationWorker>(Data.EMPTY))
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(manager).getNotification(321).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("free_trial", tap.getStringExtra("notification_type"))
    }
}
