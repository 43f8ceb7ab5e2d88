package com.mirelix.lavendr.worker

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.account.AuthApi
import app.prefs.UserPreferences
import app.work.data.buildConsentData
import app.work.data.buildCopyTypeData
import app.lorlezo.LorleZoType
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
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

    private inline fun <reified W : ListenableWorker> run(input: Data) = runBlocking {
        TestListenableWorkerBuilder<W>(application).setInputData(input).setWorkerFactory(KoinWorkerFactory()).build().startWork().get()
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
}
