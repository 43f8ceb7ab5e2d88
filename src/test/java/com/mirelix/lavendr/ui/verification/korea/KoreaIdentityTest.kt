package com.mirelix.lavendr.ui.verification.korea

import android.content.Intent
import android.provider.Settings
import app.account.AuthApi
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.DeviceWebView
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.goOnline
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.tapText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.LavendrBackend

/** The Korean identity check the home asks for: the provider's page in the device's WebView approves the user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWebView::class])
class KoreaIdentityTest {
    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun theHomeAsksForTheCheckAndTheProvidersPageApprovesTheUser() {
        LavendrBackend.start()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        app.goOnline()
        app.startManifestProviders()
        FirebaseRemoteConfig.getInstance().apply { publish(mapOf("android_korea_verification_required" to "true")); fetchAndActivate() }
        runBlocking { get<AuthApi>(AuthApi::class.java).signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        var next: Intent? = null
        idleUntil { shadowOf(home).nextStartedActivity?.also { next = it } != null }
        assertEquals(KoreaIdentityVerificationActivity::class.java.name, next!!.component!!.className)
        val check = Robolectric.buildActivity(KoreaIdentityVerificationActivity::class.java, next).setup().visible().get()
        idleUntil { check.window.decorView.tapText("KOREA IDENTITY VERIFY") }
        idleUntil { check.isFinishing }
        assertEquals("approved", LavendrBackend.state.byEmail("alex@lavendr.test")!!.koreaVerification)
        assertTrue(check.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(check).nextStartedActivity.component!!.className)
    }
}
