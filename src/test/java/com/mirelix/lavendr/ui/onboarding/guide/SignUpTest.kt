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
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.composeNodes
import com.mirelix.lavendr.findComposeRoot
import com.mirelix.lavendr.startManifestProviders
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.LavendrBackend

/**
 * A new user, from the launcher: the welcome screen's sign-up, each step of the guide through its
 * screens (e-mail, password, name, birthday, photo, about, notifications, e-mail verification),
 * the data reaching the backend stand-in, then the home; and signing in from the welcome screen.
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

    /** Presses the keyboard's action key (Next) in the shown step's text field. */
    private fun imeAction() {
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        settle()
    }

    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    /** Starts the app as a new device would, from the launcher to the welcome screen. */
    private fun openWelcome(): WelcomeActivity {
        LavendrBackend.start()
        // Frames come with the clock, so the endless animations (the welcome video, the gift) let idling end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        app.startManifestProviders()
        // WorkManager stays set up from the first Application of this JVM: point it at this one, with
        // the Koin worker factory the Application gives it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).build())
        // A fresh install on Android 13+: notifications are not yet allowed.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return start(shadowOf(main).nextStartedActivity) as WelcomeActivity
    }

    @Test
    fun aNewUserSignsUpThroughEachStepAndLandsOnTheHome() {
        val welcome = openWelcome()
        tap(R.string.Lc)
        val guide = start(shadowOf(welcome).nextStartedActivity) as OnboardingGuideActivity

        imeAction()
        assertTrue("empty e-mail refused by the keyboard's Next", shown(app.getString(R.string.error_email_required)))
        tap(R.string.S3)
        assertTrue("empty e-mail refused", shown(app.getString(R.string.error_email_required)))
        type("kim@lavendr.test")
        tap(R.string.S3)
        imeAction()
        assertTrue("empty password refused by the keyboard's Next", shown(app.getString(R.string.error_password_required)))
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
        upload.window.decorView.all(ExtendedFloatingActionButton::class.java).first().performClick()
        awaitUntil("the photo upload") { upload.isFinishing && kim.photos.any { it.uploaded } }
        shadowOf(guide).receiveResult(uploadIntent, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
        awaitUntil("the photo step's next button") { shown(app.getString(R.string.S3)) }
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

    @Test
    fun signingInAgainWorksAndAWrongPasswordOrAnEmptyEmailIsRefused() {
        val welcome = openWelcome()
        LavendrBackend.state.create("kim@lavendr.test", "secret123")
        tap(R.string.E)
        val signInIntent = shadowOf(welcome).nextStartedActivityForResult.intent
        val signIn = start(signInIntent)
        val emailLayout = signIn.window.decorView.all(TextInputLayout::class.java).first()
        val (email, password) = signIn.window.decorView.all(EditText::class.java)
        val login = signIn.window.decorView.all(TextView::class.java).first { it.text == app.getString(R.string.sign_in_button) }
        fun fill(emailText: String, passwordText: String) {
            email.requestFocus(); email.setText(emailText)
            password.requestFocus(); password.setText(passwordText)
            settle()
        }

        fill("", "secret123")
        assertEquals(app.getString(R.string.error_email_empty), emailLayout.error)
        fill("kim@lavendr.test", "wrong-password")
        login.performClick()
        awaitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.a1) }
        fill("kim@lavendr.test", "secret123")
        login.performClick()
        awaitUntil("the sign-in") { signIn.isFinishing }
        shadowOf(welcome).receiveResult(signInIntent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }
}
