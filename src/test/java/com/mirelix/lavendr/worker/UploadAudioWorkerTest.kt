package com.mirelix.lavendr.worker

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.account.AuthApi
import com.mirelix.lavendr.entity.SignInEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.LavendrBackend

/**
 * UploadAudioWorker, made by Koin's worker factory and run by WorkManager's test driver, uploads a
 * recorded voice message to the backend stand-in, sends it to the chat and drops the recording.
 */
@RunWith(RobolectricTestRunner::class)
class UploadAudioWorkerTest {
    private val application = RuntimeEnvironment.getApplication()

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

    @Test
    fun aRecordedVoiceMessageIsUploadedSentToTheOtherUserAndItsFileDropped() = runBlocking {
        get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1"))
        val alex = LavendrBackend.state.byEmail("alex@lavendr.test")!!
        val sam = LavendrBackend.state.byEmail("sam@lavendr.test")!!
        val recording = File(application.filesDir, "voice/message.aac").apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(64) { it.toByte() })
        }

        val worker = TestListenableWorkerBuilder<UploadAudioWorker>(application)
            .setInputData(workDataOf(
                "other_user_id" to sam.id, "chat_upload_media_type" to "audio",
                "audio_file_path" to recording.path, "audio_length" to 3.5
            ))
            .setWorkerFactory(KoinWorkerFactory())
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val sent = LavendrBackend.state.media.values.single()
        assertEquals("audio_messages", sent.kind)
        assertEquals(alex.id, sent.owner)
        assertEquals(sam.id, sent.receiver)
        assertFalse(recording.exists())
    }
}
