package com.mirelix.lavendr.ui.verification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.account.AuthApi
import app.databinding.VerificationBinding
import com.mirelix.lavendr.R
import com.mirelix.lavendr.camera.CameraActivity
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.idleUntil
import com.mirelix.lavendr.tapText
import java.io.ByteArrayOutputStream
import java.io.File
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
import stubs.backend.LavendrBackend

/**
 * The verification screen as the app opens it: the gesture from the backend stand-in, a photo
 * from the in-app camera (answered as the system answers a started activity, since the host has
 * no camera), and the photo uploaded and submitted to the stand-in.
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

    /** A photo of one skin-coloured region: one face to the face check. */
    private fun facePhoto(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFE0A080.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun aPhotoFromTheCameraIsUploadedAndSubmitted() {
        val backend = LavendrBackend.state
        val alex = backend.accounts.values.first { it.name == "Alex" }
        // Alex's profile photo shows a face, so the screen goes on to the gesture.
        backend.blobs[alex.photos.first().url.removePrefix(backend.baseUrl)] = facePhoto()
        runBlocking { GlobalContext.get().get<AuthApi>().signIn(SignInEntity("alex@lavendr.test", "password0", "device-1")) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val screen = Robolectric.buildActivity(ProfileVerificationActivity::class.java, ProfileVerificationActivity.createIntent(app))
            .setup().get()
        val binding = screen.binding as VerificationBinding
        val root = screen.window.decorView
        // The take-photo button shows once the gesture and the upload address have come.
        idleUntil { binding.firstButton.isShown }
        assertTrue(root.tapText(app.getString(R.string.J)))
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        val taken = File(camera.intent.getStringExtra(CameraActivity.EXTRA_PHOTO_FILE)!!).apply { writeBytes(facePhoto()) }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra(CameraActivity.EXTRA_TAKEN_PHOTO, Uri.fromFile(taken).toString()))

        // Send: one face on the photo, so it is uploaded and submitted.
        assertTrue(root.tapText(app.getString(R.string.k2)))
        val done = root.findViewById<View>(R.id.done_button)!!
        idleUntil { done.isShown }
        assertTrue(done.isShown)
        assertEquals("approved", alex.photoVerification)
        assertTrue(backend.blobs.keys.any { it.startsWith("blob/verifications/") })
    }
}
