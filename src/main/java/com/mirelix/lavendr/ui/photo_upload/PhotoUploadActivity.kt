/*
 * Lets the user crop and rotate a photo, then saves it, optionally after checking that it contains
 * a face. onCreate reads the intent flags and, after the first layout pass, asks the view model to
 * load the bitmap. The originalBitmap observer then configures the crop view. cropImage hands that
 * bitmap to the crop view with this activity as the callback, and onBitmapLoaded either runs face
 * detection or saves directly. The activity and view model share originalBitmap, croppedBitmap and
 * isProcessing, and the uiEvents observer ends the screen with a result once the upload succeeds.
 */
package com.mirelix.lavendr.ui.photo_upload

import app.analytics.events.AnalyticsEvent.ScreenView.Screen
import app.analytics.events.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import androidx.lifecycle.lifecycleScope
import app.camera.FaceDetector
import com.mirelix.lavendr.R
import app.databinding.CropBinding
import app.ext.alertDialog
import app.ext.observeWith
import app.ext.addOneShotGlobalLayoutListener
import app.imaging.AspectRatio
import app.imaging.BitmapCallback
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import photo.ui.CropHandler
import photo.ui.PhotoCropViewModel
import photo.ui.UploadState
import app.remoteconfig.AppRemoteConfig
import kotlinx.coroutines.launch

class PhotoUploadActivity :
    ToolbarActivity(
        R.layout.q,
        ActivityTitleRes.up), CropHandler, BitmapCallback {

    override val binding: CropBinding get() = getBinding()

    /**
     * The view model receives the PHOTO_URI extra, or null if it is absent or not a Uri, together
     * with the FIRST_POSITION flag.
     */
    override val viewModel by viewModel<PhotoCropViewModel> {
        parametersOf(
            intent.getParcelableExtra<Parcelable>(PHOTO_URI) as? Uri,
            intent.getBooleanExtra(FIRST_POSITION, false)
        )
    }
    private val eventTracker by inject<EventTracker>()
    private val remoteConfig by inject<AppRemoteConfig>()
    private val faceDetector by inject<FaceDetector>()

    /**
     * These flags are false until readIntentExtras runs in onCreate, and they are not changed
     * afterwards.
     */
    private var requiredFace = false
    private var isOnboarding = false
    private var privatePhoto = false

    companion object {
        private const val PHOTO_URI = "photo_uri"
        private const val PRIVATE_PHOTO = "private_photo"
        private const val REQUIRED_FACE = "required_face"
        private const val IS_ONBOARDING = "is_onboarding"
        private const val FIRST_POSITION = "first_position"

        /**
         * isVerification is stored under REQUIRED_FACE and isExpanded under FIRST_POSITION, so the
         * parameter names and extra keys differ.
         */
        fun newIntent(
            context: Context,
            uri: Uri? = null,
            isPrivate: Boolean = false,
            isVerification : Boolean = false,
            isOnboarding: Boolean = false,
            isExpanded: Boolean = false
        ) = Intent(context, PhotoUploadActivity::class.java).apply {
            putExtra(PHOTO_URI, uri)
            putExtra(PRIVATE_PHOTO, isPrivate)
            putExtra(REQUIRED_FACE, isVerification)
            putExtra(IS_ONBOARDING, isOnboarding)
            putExtra(FIRST_POSITION, isExpanded)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        viewModel.croppedBitmap.value = bitmap
        // Detection runs if remote config enables it or the caller requires a face; otherwise the
        // crop is saved at once.
        if (remoteConfig.isDetectFacesOnPhotos || requiredFace) {
            detectFaces()
        } else {
            savePhoto()
        }
    }

    private fun detectFaces() {
        // On the shown path croppedBitmap was just assigned in onBitmapLoaded, so this check
        // holds.
        val bitmap = requireNotNull(viewModel.croppedBitmap.value) { "croppedBitmap is null" }
        // The coroutine is tied to the activity lifecycle. A detector exception goes to onError,
        // which dismisses progress and shows a dialog, and the photo is not saved.
        lifecycleScope.launch {
            val hasFace = try {
                faceDetector.hasFace(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
                return@launch
            }
            Logger.d(hasFace.toString())
            // A missing face only blocks saving when one is required. Otherwise hasFace is stored
            // in isProcessing and later returned as result_has_faces.
            if (!hasFace && requiredFace) {
                dismissProgressDialog()
                showNoFaceDialog()
            } else {
                viewModel.isProcessing = hasFace
                savePhoto()
            }
        }
    }

    private fun readIntentExtras() {
        requiredFace = intent.getBooleanExtra(REQUIRED_FACE, false)
        isOnboarding = intent.getBooleanExtra(IS_ONBOARDING, false)
        privatePhoto = intent.getBooleanExtra(PRIVATE_PHOTO, false)
    }

    /**
     * Runs on every originalBitmap emission, including after rotation, so the settings, image and
     * 2:3 aspect ratio are reapplied each time.
     */
    private fun applyCropSettings() = binding.run {
        cropView.g()
            .m(true)
            .p(0.02f)
            .o(1f / 1000)
            .n(20f)
            .b()
        cropView.setImage(viewModel.originalBitmap.value)
        cropView.h()
            .s(AspectRatio(2, 3))
            .b()
    }

    private fun showNoFaceDialog() = showOkDialog(R.string.j6, R.string.k6)

    private fun showOkDialog(title: Int, message: Int) = alertDialog {
        setTitle(title)
        setMessage(message)
        setPositiveButton(android.R.string.ok, null)
    }.show()

    private fun savePhoto() {
        viewModel.saveCroppedPhoto(privatePhoto)
    }

    /**
     * Makes a same-size copy and then rotates it 90 degrees, so a 600x900 bitmap becomes 900x600.
     * Nothing happens if no bitmap is loaded yet.
     */
    fun rotateBitmap() {
        val matrix = Matrix()
        matrix.postRotate(90f)
        viewModel.originalBitmap.value?.let {
            val scaledBitmap = Bitmap.createScaledBitmap(
                it,
                it.width,
                it.height,
                true
            )
            val rotatedBitmap = Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.width,
                scaledBitmap.height,
                matrix,
                true
            )
            // Assigning this value also triggers the originalBitmap observer, which runs
            // applyCropSettings again.
            viewModel.originalBitmap.value = rotatedBitmap
            binding.cropView.setImage(rotatedBitmap)
            binding.cropView.invalidate()
        }
    }

    override fun cropImage() {
        // The progress dialog stays up until onError, the no-face dialog, an upload error, or
        // finish on success.
        showProgressDialog()
        binding.cropView.i(
            viewModel.originalBitmap.value,
            this
        )
    }

    override fun onError(e: Throwable) {
        dismissProgressDialog()
        showOkDialog(R.string.c6, R.string.d6)
    }

    override fun onViewReady() {
        observeWith(viewModel.loading) {
            Logger.i(javaClass.simpleName)
        }

        observeWith(viewModel.originalBitmap) {
            applyCropSettings()
        }

        observeWith(viewModel.uiEvents) {
            when (it) {
                is UploadState.UploadSuccess -> {
                    // isProcessing keeps the view model's own value when face detection was
                    // skipped.
                    val dataIntent = Intent()
                    dataIntent.putExtra(
                        "result_has_faces",
                        viewModel.isProcessing
                    )
                    setResult(Activity.RESULT_OK, dataIntent)
                    finish()
                }
                is UploadState.UploadError -> {
                    dismissProgressDialog()
                    showToastRes(R.string.c6)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readIntentExtras()

        // The bitmap is loaded once, after the coordinator layout has first been laid out.
        binding.coordinatorLayout.addOneShotGlobalLayoutListener {
            viewModel.loadBitmap()
        }

        // The onboarding flag chooses which screen-view event is tracked.
        eventTracker.trackScreen(
            if (!isOnboarding) Screen.EditProfileEditPhoto
            else Screen.OnboardingEditPhoto
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.b, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only this item is handled here, and it rotates the image; every other item goes to the
        // superclass.
        if (item.itemId == R.id.e) {
            rotateBitmap()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
