/*
 * Shows a full-screen camera screen that takes one photo into a file path the caller supplies and
 * returns the result through setResult. A caller builds the launch intent with newIntent. onCreate
 * checks permissions and either shows the Compose content at once or asks for them, and
 * onRequestPermissionsResult then shows it or closes the screen. setCameraContent reads the
 * extras, makes the system bars transparent and hands callbacks to CameraContent. On error it
 * shows a toast, logs and finishes without a result; on success it returns the taken photo under
 * EXTRA_TAKEN_PHOTO with RESULT_OK.
 */
package com.mirelix.lavendr.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.camera.ui.CameraContent
import com.mirelix.lavendr.R
import logging.RemoteLogger
import org.koin.android.ext.android.inject
import app.theme2.SurgeComposeTheme
import app.ui.showToastMessage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.io.File

class CameraActivity : AppCompatActivity() {
    private val controller: RemoteLogger by inject()

    /**
     * This is re-evaluated on each read, so it reflects grants made after the request dialog; it
     * is true only when every entry of REQUIRED_PERMISSIONS is granted.
     */
    private val hasCameraPermissions: Boolean
        get() = REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                baseContext,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    private fun setCameraContent() {
        val overlayPhotoPath = intent?.extras?.getString(EXTRA_OVERLAY_PHOTO)
        // getBoolean gives false when the extra is absent, and the elvis operator covers a missing
        // extras bundle.
        val isFromVerification = intent?.extras?.getBoolean(EXTRA_IS_FROM_VERIFICATION) ?: false
        // The photo file path is the one mandatory extra; without it the activity throws before
        // any UI is set. newIntent always adds it.
        val photoFilePath = intent?.extras?.getString(EXTRA_PHOTO_FILE)
            ?: throw IllegalArgumentException("Missing photo file")
        val photoFile = File(photoFilePath)

        // Drawing edge to edge lets the transparent bars set below sit over the content, while
        // systemBarsPadding keeps the camera UI out from under them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            SurgeComposeTheme {
                val systemUiController = rememberSystemUiController()
                // SideEffect runs after every successful recomposition, so it reapplies
                // transparent bars with light icons over the black background.
                SideEffect {
                    systemUiController.setSystemBarsColor(
                        color = Color.Transparent,
                        darkIcons = false
                    )
                }

                // The error callback finishes without calling setResult, so the caller receives
                // RESULT_CANCELED and no photo extra.
                Modifier.fillMaxSize()
                    .background(Color.Black)
                    .systemBarsPadding()
                    .let { modifier ->
                        CameraContent(
                            photoFile = photoFile,
                            imagePath = overlayPhotoPath,
                            includeFaces = isFromVerification,
                            modifier = modifier,
                            onError = { errorMessage ->
                                showToastMessage(getString(R.string.camera_error))
                                controller.logError(errorMessage)
                                finish()
                            },
                            onSuccess = { takenPhoto ->
                                val intent = Intent().apply {
                                    // The caller reads the photo back from the result intent under
                                    // EXTRA_TAKEN_PHOTO.
                                    putExtra(EXTRA_TAKEN_PHOTO, takenPhoto)
                                }
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        )
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasCameraPermissions) {
            setCameraContent()
        } else {
            // The answer arrives in onRequestPermissionsResult with REQUEST_CODE; until then no
            // content is set and the screen stays empty.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // This checks the live permission state rather than grantResults, so a partial grant,
            // such as camera allowed but storage denied on Android 9 or older, counts as a denial
            // and closes the screen.
            if (hasCameraPermissions) {
                setCameraContent()
            } else {
                showToastMessage(getString(R.string.camera_permission_denied))
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_TAKEN_PHOTO = "extra_taken_photo"
        const val EXTRA_PHOTO_FILE = "extra_photo_file"
        const val EXTRA_OVERLAY_PHOTO = "extra_overlay_photo"
        const val EXTRA_IS_FROM_VERIFICATION = "extra_is_from_verification"
        const val REQUEST_CODE = 10

        // Writing to shared storage needs an explicit permission up to Android 9.
        private val REQUIRED_PERMISSIONS: Array<String> = buildList {
            add(Manifest.permission.CAMERA)
            // On API 29 and newer the list holds only CAMERA.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }.toTypedArray()

        fun newIntent(
            context: Context,
            photoFile: String,
            overlayPhoto: String?,
            isFromVerification: Boolean
        ): Intent {
            return Intent(context, CameraActivity::class.java).apply {
                putExtra(EXTRA_PHOTO_FILE, photoFile)
                putExtra(EXTRA_IS_FROM_VERIFICATION, isFromVerification)
                // A null overlay leaves the extra out, so setCameraContent reads the overlay path
                // as null.
                overlayPhoto?.let { putExtra(EXTRA_OVERLAY_PHOTO, it) }
            }
        }
    }
}
