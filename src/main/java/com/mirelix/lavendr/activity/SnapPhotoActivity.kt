/*
 * Shows one image full-screen and, on completion, lets the user pick a new photo from the camera
 * or gallery and hands it to a background upload. Intent extras set by the companion factories
 * feed the Koin-provided PhotoSnapViewModel. When its loading state turns true, the image at
 * viewModel.message is loaded, and loading is hidden once the image is ready. onComplete opens a
 * chooser whose choice goes to the ImagePicker, which calls uploadFromResult with the picked URI.
 * That callback queues a WorkManager job carrying the URI, the other user's id and the snap flag,
 * then finishes with RESULT_OK.
 */
package com.mirelix.lavendr.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.worker.UploadPhotoWorker
import app.databinding.ZoomImageBinding
import android.widget.ImageView
import dialog.showListDialog
import app.ext.observeWith
import app.image.ImagePicker
import app.core2.CompletionListener
import app.deeplink.ImageLoader
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.viewmodel.PhotoSnapViewModel
import app.work.data.buildPhotoUploadData

class SnapPhotoActivity : ToolbarActivity(R.layout.D, ActivityTitleRes.up), CompletionListener {

    override val viewModel: PhotoSnapViewModel by viewModel {
        // The arguments go in this order: user, snap id, URL, snap flag, message. Missing extras
        // arrive as null, except the snap id, which defaults to 0, and the snap flag, which
        // defaults to true.
        parametersOf(
            intent.getParcelableExtra<Parcelable>(SnapPhotoActivity.OTHER_USER_KEY),
            intent.getLongExtra(SnapPhotoActivity.SNAP_KEY, 0),
            intent.getStringExtra(SnapPhotoActivity.SNAP_URL_KEY),
            intent.getBooleanExtra(SnapPhotoActivity.UPLOAD_MEDIA_SNAP_KEY, true),
            intent.getStringExtra(SnapPhotoActivity.MESSAGE_KEY)
        )
    }

    private val appService: ImageLoader by inject()
    /**
     * This is resolved when the activity object is constructed, not lazily, and it passes this
     * activity and uploadFromResult as the picker's result callback.
     */
    private val chatService: ImagePicker = get {
        parametersOf(this, ::uploadFromResult)
    }

    override fun onComplete() {
        showPhotoChooser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")
    }

    override fun onViewReady() {
        observeWith(viewModel.loadingState) {
            // Only a true value starts the image load, and the image's onReady callback calls
            // hideLoading.
            if (it) {
                viewModel.showContent()
                showSnapImage()
            }
        }
    }

    private fun showSnapImage() {
        val binding = getBinding<ZoomImageBinding>()
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio.
        binding.zoomImage.scaleType = ImageView.ScaleType.FIT_CENTER
        // viewModel.message is used as the image URL, and failures are ignored, so hideLoading
        // runs only when a load succeeds.
        appService.loadImageFromUrl(
            binding.zoomImage,
            viewModel.message,
            previewUrl = null,
            previewBitmap = null,
            placeholderRes = R.drawable.J3,
            placeholder = null,
            cornerRadiusRes = null,
            dontAnimate = false,
            circle = false,
            onFailed = {},
            onReady = { viewModel.hideLoading() }
        )
    }

    private fun showPhotoChooser() {
        showListDialog(
            getString(R.string.s),
            arrayOf(getString(R.string.J), getString(R.string.U1))
        ) {
            setOnItemClick {
                // Indexes 0 and 1 follow the order of the two strings in the array above.
                when (it) {
                    0 -> {
                        // The permission request is registered on the hosting activity
                        val activity: ComponentActivity = this@SnapPhotoActivity
                        // The camera opens only after the CAMERA permission is granted, and a
                        // denial does nothing.
                        activity.activityResultRegistry.register(
                            "request_permission",
                            ActivityResultContracts.RequestPermission()
                        ) { isGranted ->
                            if (isGranted) {
                                chatService.launchCamera()
                            }
                        }.launch(Manifest.permission.CAMERA)
                    }
                    1 -> chatService.launchGallery()
                }
            }
        }.show(supportFragmentManager, "photo_chooser")
    }

    private fun uploadFromResult(uri: Uri, isSnap: Boolean) {
        // requireNotNull throws IllegalArgumentException when the view model has no chat user,
        // before anything is queued.
        val otherUser = requireNotNull(viewModel.chatUser)
        enqueueUpload(uri, otherUser, isSnap)
        // The upload keeps running in WorkManager after this activity finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun enqueueUpload(uri: Uri, otherUser: ChatUser, isSnap: Boolean) {
        val data = buildPhotoUploadData(
            uri.toString(), otherUser.id, isSnap)
        // The tag lets all media uploads be found or cancelled together, and the input data is the
        // only route by which the worker receives the URI, user id and snap flag.
        val request = OneTimeWorkRequest.Builder(UploadPhotoWorker::class.java)
            .addTag("media_upload_work")
            .setInputData(data)
            .build()
        WorkManager.getInstance(this).enqueue(request)
    }

    companion object {
        private const val SNAP_KEY = "snap_id"
        private const val SNAP_URL_KEY = "snap_url"
        private const val OTHER_USER_KEY = "other_user"
        private const val MESSAGE_KEY = "message_key"
        private const val UPLOAD_MEDIA_SNAP_KEY = "upload_media_is_snap"

        /**
         * Builds the intent for an existing item with a chat user, and a null snapId is read back
         * as 0 by getLongExtra.
         */
        fun createIntent(
            context: Context?,
            snapId: Long?,
            otherUser: ChatUser?,
            key: String?,
            isSnap: Boolean
        ): Intent {
            return Intent(context, SnapPhotoActivity::class.java).apply {
                putExtra(SNAP_KEY, snapId)
                putExtra(OTHER_USER_KEY, otherUser)
                putExtra(MESSAGE_KEY, key)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(UPLOAD_MEDIA_SNAP_KEY, isSnap)
            }
        }

        /**
         * Sets only the URL and snap flag, so the view model gets a null user and message and a
         * snap id of 0.
         */
        fun createUrlIntent(
            context: Context?,
            snapUrl: String?,
            isSnap: Boolean
        ): Intent {
            return Intent(context, SnapPhotoActivity::class.java).apply {
                putExtra(SNAP_URL_KEY, snapUrl)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(UPLOAD_MEDIA_SNAP_KEY, isSnap)
            }
        }
    }
}
