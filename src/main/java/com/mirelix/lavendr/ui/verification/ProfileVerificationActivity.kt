package com.mirelix.lavendr.ui.verification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FacebookAlbumChooserActivity
import com.mirelix.lavendr.activity.InstagramPhotoChooserActivity
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.camera.CameraActivity
import com.mirelix.lavendr.entity.ProfileVerificationEntity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import app.ui.launchActivityForResult
import app.ui.registerOkResultLauncher
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.ui.verification.PhotoHeaderViewModel
import app.image.CacheFileProvider
import app.image.ImagePicker
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import app.deeplink.ImageLoader
import app.databinding.VerificationBinding
import app.ext.observeWith
import logging.Logger
import dialog.showListDialog
import dialog.showMessageDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProfileVerificationActivity :
    ToolbarActivity(R.layout.verification, ActivityTitleRes.up),
    PhotoHeaderViewModel {

    override val viewModel: ProfileVerificationViewModel by viewModel()
    private val analytics: EventTracker by inject()
    private val imageLoader: ImageLoader by inject()
    private val profileRepository: CacheFileProvider by inject()
    private val session: AppRemoteConfig by inject()

    /**
     * The picker's Boolean result is ignored; every pick goes through onPhotoSelected.
     */
    private val verificationManager: ImagePicker = get {
        parametersOf(this, { uri: Uri, _: Boolean -> onPhotoSelected(uri) })
    }

    /**
     * Fires only on an OK result from PhotoUploadActivity; every upload path in this screen
     * returns here, so the load is refreshed after each successful upload.
     */
    private val cameraLauncher = registerOkResultLauncher {
        viewModel.retryLoad()
        showToastRes(R.string.photo_uploaded)
    }

    /**
     * A result without a "photo_url" extra is dropped silently, and no upload starts.
     */
    private val facebookLauncher = registerOkResultLauncher {
        it?.getStringExtra("photo_url")?.let { photo ->
            val intent = PhotoUploadActivity.newIntent(this, photo.toUri(), isVerification = true)
            cameraLauncher.launch(intent)
        }
    }

    private val instagramLauncher = registerOkResultLauncher {
        it?.getStringExtra("photo_url")?.let { photo ->
            val intent = PhotoUploadActivity.newIntent(this, photo.toUri(), isVerification = true)
            cameraLauncher.launch(intent)
        }
    }

    override fun retry() = viewModel.resetState()

    override fun onViewReady() {
        observeWith(viewModel.events) { result ->
            when (result) {
                // Idle is treated as the no-face outcome, so a dialog appears each time Idle is
                // emitted.
                ProfileVerificationEvent.Idle -> showNoFaceDialog()
                is ProfileVerificationEvent.Error -> {
                    showToastRes(R.string.verification_failed)
                    Logger.e(result.message)
                }
                // Sets the result without finishing; the screen stays open until onDone.
                ProfileVerificationEvent.Success -> setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyShowFilterInfo()
        analytics.track(AnalyticsEvent.ScreenView.Screen.VerifyAccount)
    }

    private fun showNoFaceDialog() {
        // Not cancelable, so the user must press the button; the empty click handler only
        // dismisses.
        showMessageDialog(
            title = getString(R.string.no_face_detected_title),
            message = getString(R.string.no_face_detected_message),
            buttonText = getString(R.string.no_face_detected_button),
            cancelable = false,
        ) { }.show(supportFragmentManager, "no_face_detected")
    }

    // Opens the in-app camera; the taken photo comes back as "extra_taken_photo"
    private fun launchCamera() {
        val photoDir = profileRepository.getDirectory().toString()
        // Null when no image is selected; CameraActivity then gets no image URL.
        val rotateImage = viewModel.selectedImage.value as ProfileVerificationEntity.ImageEntity?
        launchActivityForResult(
            CameraActivity.newIntent(this, photoDir, rotateImage?.getImageUrl(), true)
        ) { activityResult ->
            activityResult.data?.extras?.getString("extra_taken_photo")?.toUri()?.let(::onPhotoSelected)
        }
    }

    /**
     * filterAccepted picks the route. When true (chooser and gallery paths), the photo goes to
     * PhotoUploadActivity. When false (startCamera path), it stays here as the pending
     * verification photo.
     */
    private fun onPhotoSelected(uri: Uri) {
        when {
            viewModel.filterAccepted -> {
                val intent = PhotoUploadActivity.newIntent(this, uri, isVerification = true)
                cameraLauncher.launch(intent)
            }

            else -> {
                // Marks a photo as pending, so the next startCamera validates instead of opening
                // the camera again.
                viewModel.submitting.value = true
                viewModel.setPhotoUri(uri)

                imageLoader.loadImageFromUri((binding as VerificationBinding).ivTakenPhoto, uri)
                analytics.track(AnalyticsEvent.ScreenView.Screen.VerifyGesturesMatch)
            }
        }
    }

    private fun applyShowFilterInfo() {
        viewModel.showFilterInfo(intent.getBooleanExtra(EXTRA_SHOW_FILTER_INFO, false))
    }

    override fun showPhotoSourceChooser() {
        val options =
            arrayOf(
                getString(R.string.photo_source_camera),
                getString(R.string.photo_source_gallery),
                getString(R.string.photo_source_facebook),
                getString(R.string.photo_source_instagram)
            )
        // The indices below follow the order of options: 0 camera, 1 gallery, 2 Facebook, 3
        // Instagram.
        showListDialog(getString(R.string.photo_chooser_title), options) {
            setOnItemClick { index ->
                when (index) {
                    0 -> {
                        requireActivity().activityResultRegistry.register(
                            REQUEST_PERMISSION,
                            ActivityResultContracts.RequestPermission()
                        ) { granted: Boolean ->
                            if (granted) {
                                // Set only after permission is granted; a denial leaves the flag
                                // and screen unchanged.
                                viewModel.filterAccepted = true
                                verificationManager.launchCamera()
                            }
                        }.launch(Manifest.permission.CAMERA)
                    }

                    1 -> {
                        viewModel.filterAccepted = true
                        verificationManager.launchGallery()
                    }

                    2 -> facebookLauncher.launch(FacebookAlbumChooserActivity.newIntent(activity))
                    3 -> instagramLauncher.launch(InstagramPhotoChooserActivity.newIntent(activity))
                }
            }
        }.show(supportFragmentManager, "photo_chooser")
    }

    override fun startCamera() {
        // With a photo already pending, this button checks it instead of taking another.
        if (viewModel.submitting.value == true) {
            viewModel.validatePhotoCount()
        } else {
            activityResultRegistry.register(
                REQUEST_PERMISSION,
                ActivityResultContracts.RequestPermission()
            ) { granted: Boolean ->
                if (granted) {
                    // False keeps the captured photo on this screen as the verification photo, not
                    // an upload.
                    viewModel.filterAccepted = false
                    analytics.track(AnalyticsEvent.VerifyTakePhoto)

                    when {
                        // The remote flag chooses the in-app camera over the picker's camera; both
                        // end in onPhotoSelected.
                        session.isCustomCameraEnabled -> launchCamera()
                        else -> verificationManager.launchCamera()
                    }
                }
            }.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onDone() {
        when {
            // Opens MainActivity only when the caller asked for it; the screen finishes either
            // way.
            intent.getBooleanExtra(EXTRA_START_MAIN_ACTIVITY, false) -> startActivity(MainActivity.createIntent(this))
        }

        finish()
    }

    companion object {
        private const val EXTRA_SHOW_FILTER_INFO = "extra_show_filter_info"
        private const val EXTRA_START_MAIN_ACTIVITY = "extra_start_main_activity"
        private const val REQUEST_PERMISSION = "request_permission"

        fun createIntent(context: Context, showFilterInfo: Boolean = false, startMainActivity: Boolean = false) =
            Intent(context, ProfileVerificationActivity::class.java).apply {
                putExtra(EXTRA_SHOW_FILTER_INFO, showFilterInfo)
                putExtra(EXTRA_START_MAIN_ACTIVITY, startMainActivity)
                // If this activity is already in the task, the activities above it are cleared
                // instead of stacking a second copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}
