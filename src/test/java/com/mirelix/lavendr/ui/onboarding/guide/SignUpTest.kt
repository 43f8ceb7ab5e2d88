package com.mirelix.lavendr.ui.onboarding.guide

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.backend.LavendrBackend

/**
 * A new user, from the launcher: the welcome screen's sign-up, each step of the guide through its
 * screens (e-mail, password, name, birthday, photo, about, notifications, e-mail verification),
 * the data reaching the backend stand-in, then the home.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    private fun settle() = repeat(5) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) settle()
        assertTrue("timed out waiting for $what; shown: ${nodes().flatMap { it.texts() }}", condition())
    }

    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { settle() }

    /** The Compose nodes of every window, the newest window first. */
    @Suppress("UNCHECKED_CAST")
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.reversed().mapNotNull { it.findComposeRoot() }.flatMap(::composeNodes)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun shown(text: String) = nodes().any { node -> node.texts().any { it.equals(text, ignoreCase = true) } }

    /** Taps the control showing the text of [res]. */
    private fun tap(res: Int) {
        val text = app.getString(res)
        var node: SemanticsNode? = nodes().firstOrNull { node -> node.texts().any { it.equals(text, ignoreCase = true) } }
            ?: throw AssertionError("$text not shown; shown: ${nodes().flatMap { it.texts() }}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types into the shown step's text field. */
    private fun type(text: String) {
        val field = nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: throw AssertionError("no field to type $text in; shown: ${nodes().flatMap { it.texts() }}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    private fun View.find(type: Class<out View>): View? =
        if (type.isInstance(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun aNewUserSignsUpThroughEachStepAndLandsOnTheHome() {
        LavendrBackend.start()
        // Frames come with the clock, so the endless animations (the welcome video, the gift) let idling end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        app.startManifestProviders()
        // A device runs the app in its default process, where WorkManager runs the work it is given.
        app.applicationInfo.processName = app.packageName
        // A fresh install on Android 13+: notifications are not yet allowed.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val welcome = start(shadowOf(main).nextStartedActivity)
        assertTrue(welcome is WelcomeActivity)
        tap(R.string.Lc)
        val guide = start(shadowOf(welcome).nextStartedActivity) as OnboardingGuideActivity

        tap(R.string.S3)
        assertTrue("empty e-mail refused", shown(app.getString(R.string.error_email_required)))
        type("kim@lavendr.test")
        tap(R.string.S3)
        type("secret123")
        tap(R.string.S3)
        type("Kim")
        tap(R.string.S3)
        tap(R.string.Da) // the gift dialog
        type("03041995")
        tap(R.string.S3)
        val backend = LavendrBackend.state
        awaitUntil("the registration") { backend.byEmail("kim@lavendr.test") != null && shown(app.getString(R.string.s)) }
        val kim = backend.byEmail("kim@lavendr.test")!!
        assertEquals("Kim", kim.name)
        assertEquals("1995-03-04", kim.birthday)

        // Photo: from the gallery, through the crop screen, uploaded.
        tap(R.string.s)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        settle()
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE0A080.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(guide).nextStartedActivityForResult
        shadowOf(guide).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        settle()
        val uploadIntent = shadowOf(guide).nextStartedActivity
        val upload = start(uploadIntent) as PhotoUploadActivity
        awaitUntil("the picked photo") { upload.viewModel.originalBitmap.value != null }
        upload.window.decorView.find(ExtendedFloatingActionButton::class.java)!!.performClick()
        awaitUntil("the photo upload") { upload.isFinishing && kim.photos.any { it.uploaded } }
        shadowOf(guide).receiveResult(uploadIntent, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
        settle()
        tap(R.string.S3)

        type("Hiking and jazz")
        tap(R.string.S3)
        awaitUntil("the about text") { kim.about == "Hiking and jazz" }

        tap(R.string.ta)
        val request = shadowOf(guide).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()

        awaitUntil("the verification mail") { kim.emailVerification == "waiting" }
        tap(R.string.N)
        awaitUntil("the home") { guide.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
