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
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.mirelix.lavendr.R
import app.databinding.CropBinding
import dialogs.dialogOk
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

class PhotoUploadActivity :
    ToolbarActivity<CropBinding>(
        R.layout.q,
        ActivityTitleRes.up), CropHandler, BitmapCallback {

    /**
     * The URI becomes null if the extra is missing or is not a Uri.
     */
    override val viewModel by viewModel<PhotoCropViewModel> {
        parametersOf(
            intent.getParcelableExtra<Parcelable>(PHOTO_URI) as? Uri,
            intent.getBooleanExtra(FIRST_POSITION, false)
        )
    }
    private val eventTracker by inject<EventTracker>()
    private val remoteConfig by inject<AppRemoteConfig>()

    private var requiredFace = false
    private var isOnboarding = false
    private var privatePhoto = false

    companion object {
        private const val PHOTO_URI = "photo_uri"
        private const val PRIVATE_PHOTO = "private_photo"
        private const val REQUIRED_FACE = "required_face"
        private const val IS_ONBOARDING = "is_onboarding"
        private const val FIRST_POSITION = "first_position"

        fun newIntent(
            context: Context,
            uri: Uri? = null,
            privatePhoto: Boolean = false,
            requiredFace : Boolean = false,
            isOnboarding: Boolean = false,
            firstPosition: Boolean = false
        ) = Intent(context, PhotoUploadActivity::class.java).apply {
            putExtra(PHOTO_URI, uri)
            putExtra(PRIVATE_PHOTO, privatePhoto)
            putExtra(REQUIRED_FACE, requiredFace)
            putExtra(IS_ONBOARDING, isOnboarding)
            putExtra(FIRST_POSITION, firstPosition)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        // Store the crop first: detectFaces reads it back from the view model and throws if it is
        // null.
        viewModel.croppedBitmap.value = bitmap
        // Detection runs if either the remote flag or the caller asks for it. Otherwise the crop
        // is saved directly.
        if (remoteConfig.isDetectFacesOnPhotos || requiredFace) {
            detectFaces()
        } else {
            savePhoto()
        }
    }

    private fun detectFaces() {
        val bitmap = requireNotNull(viewModel.croppedBitmap.value) { "croppedBitmap is null" }
        // The crop is upright as given, so the detector is told its rotation is 0.
        val image = InputImage.fromBitmap(bitmap, 0)
        val detector = FaceDetection.getClient()
        detector.process(image)
            .addOnSuccessListener { faces ->
                Logger.d(faces.toString())
                // Only a required face blocks the upload. If faces are optional, an empty result
                // still saves the photo.
                if (faces.isEmpty() && requiredFace) {
                    dismissProgressDialog()
                    showNoFaceDialog()
                } else {
                    // On a save that follows detection, this records whether any face was found.
                    // The success handler returns it as "result_has_faces". When detection is
                    // skipped, the flag keeps whatever value the view model already holds.
                    viewModel.isProcessing = faces.isNotEmpty()
                    savePhoto()
                }
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
            }
    }

    private fun readIntentExtras() {
        requiredFace = intent.getBooleanExtra(REQUIRED_FACE, false)
        isOnboarding = intent.getBooleanExtra(IS_ONBOARDING, false)
        privatePhoto = intent.getBooleanExtra(PRIVATE_PHOTO, false)
    }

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

    private fun showNoFaceDialog() {
        dialogOk(
            null,
            getString(android.R.string.ok),
            getString(R.string.j6),
            getString(R.string.k6)
        )
    }

    private fun savePhoto() {
        viewModel.saveCroppedPhoto(privatePhoto)
    }

    fun rotateBitmap() {
        val matrix = Matrix()
        // Each menu tap turns the image a further 90 degrees clockwise, so four taps bring it back
        // to its starting orientation.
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
            // Updating originalBitmap fires its observer, which runs applyCropSettings again. That
            // resets the crop frame on the rotated image.
            viewModel.originalBitmap.value = rotatedBitmap
            binding.cropView.setImage(rotatedBitmap)
            binding.cropView.invalidate()
        }
    }

    override fun cropImage() {
        showProgressDialog()
        // The result arrives through onBitmapLoaded on success or onError on failure. The progress
        // dialog shown above stays up until one of those paths dismisses it.
        binding.cropView.i(
            viewModel.originalBitmap.value,
            this
        )
    }

    override fun onError(e: Throwable) {
        dismissProgressDialog()
        dialogOk(
            null,
            getString(android.R.string.ok),
            getString(R.string.c6),
            getString(R.string.d6),
        )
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
                    // The caller reads this key from the result intent, so it must match there.
                    val dataIntent = Intent()
                    dataIntent.putExtra(
                        "result_has_faces",
                        viewModel.isProcessing
                    )
                    setResult(Activity.RESULT_OK, dataIntent)
                    finish()
                }
                is UploadState.UploadError -> {
                    // On an upload error the activity stays open, so the user can crop and try
                    // again.
                    dismissProgressDialog()
                    showToastRes(R.string.c6)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the screen is tracked, which depends on isOnboarding. The crop callbacks
        // also read requiredFace and privatePhoto from these fields.
        readIntentExtras()

        binding.coordinator.addOneShotGlobalLayoutListener {
            viewModel.loadBitmap()
        }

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
        if (item.itemId == R.id.e) {
            rotateBitmap()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
