package com.mirelix.lavendr.ui.verification

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account.AuthApi
import app.databinding.VerificationBinding
import com.mirelix.lavendr.R
import com.mirelix.lavendr.camera.CameraActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.tapText
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The verification screen as the app opens it: the gesture from the backend stand-in, a photo
 * from the in-app camera (on the camera stand-in: the front lens sees a face, the back lens none);
 * a photo without a face is refused on the device, one with a face is uploaded and submitted to
 * the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileVerificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LavendrBackend.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** A skin-coloured photo: one face to the face check. */
    private fun photo(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE0A080.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun aPhotoWithAFaceFromTheCameraIsUploadedAndSubmitted() {
        val backend = LavendrBackend.state
        val alex = backend.accounts.values.first { it.name == "Alex" }
        // Alex's profile photo shows a face, so the screen goes on to the gesture.
        backend.blobs[alex.photos.first().url.removePrefix(backend.baseUrl)] = photo()
        runBlocking { GlobalContext.get().get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val screen = Robolectric.buildActivity(ProfileVerificationActivity::class.java, ProfileVerificationActivity.createIntent(app))
            .setup().get()
        val binding = screen.binding as VerificationBinding
        val root = screen.window.decorView
        // Take photo: the in-app camera opens on the gesture; its shutter takes what the lens sees
        // (the back lens's after a flip) and the camera screen hands the photo back.
        fun takePhoto(flip: Boolean) {
            // The take-photo button shows once the gesture and the upload address have come.
            idleUntil { binding.firstButton.isShown }
            assertTrue(root.tapText(app.getString(R.string.J)))
            val started = shadowOf(screen).nextStartedActivityForResult
            assertEquals(CameraActivity::class.java.name, started.intent.component!!.className)
            val camera = Robolectric.buildActivity(CameraActivity::class.java, started.intent).setup().get()
            val controls = camera.window.decorView
            // The controls show once the preview is bound to the camera.
            if (flip) idleUntil { controls.tapText(app.getString(R.string.camera_controls_description)) }
            idleUntil { controls.tapText(app.getString(R.string.shutter_button_description)) }
            idleUntil { camera.isFinishing }
            shadowOf(screen).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        }

        // A photo without a face is not sent: the user is told and takes another.
        takePhoto(flip = true)
        assertTrue(root.tapText(app.getString(R.string.k2)))
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(backend.blobs.keys.none { it.startsWith("blob/verifications/") })

        // Send: one face on the photo, so it is uploaded and submitted.
        takePhoto(flip = false)
        assertTrue(root.tapText(app.getString(R.string.k2)))
        val done = root.findViewById<View>(R.id.done_button)!!
        idleUntil { done.isShown }
        assertTrue(done.isShown)
        assertEquals("approved", alex.photoVerification)
        assertTrue(backend.blobs.keys.any { it.startsWith("blob/verifications/") })
    }
}
