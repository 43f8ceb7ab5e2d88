/*
 * Plays a video in ExoPlayer and lets the user record or pick a new video, which is sent to a
 * background upload. The view model is built from intent extras written by the companion's two
 * intent builders; once its loading state reports true, the activity shows content and plays the
 * view model's message as a URI. The player is created in onCreate, re-prepared in onStart,
 * stopped in onStop and released in onDestroy, so setupPlayer must run before those callbacks
 * touch it. On completion a camera-or-gallery chooser asks for a permission, and a chosen video is
 * queued with WorkManager before the activity finishes with RESULT_OK.
 */
package com.mirelix.lavendr.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.worker.UploadVideoWorker
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.core2.CompletionCallback
import app.databinding.VideoPlayerBinding
import org.koin.android.ext.android.get
import dialog.showListDialog
import app.ext.observeWith
import app.media.video.VideoPickerObserver
import app.viewmodel.VideoSnapViewModel
import app.work.data.buildVideoUploadData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SnapVideoActivity: ToolbarActivity(
    R.layout.activity_snap_video,
    ActivityTitleRes.up
), CompletionCallback {

    /**
     * Extras are passed by position, so their order must match the view model's constructor;
     * absent extras arrive as null, a missing snap id as 0 and a missing snap flag as true.
     */
    override val viewModel: VideoSnapViewModel by viewModel<VideoSnapViewModel> {
        parametersOf(
            intent.getParcelableExtra<ChatUser>("other_user"),
            intent.getLongExtra("video_snap_id", 0L),
            intent.getStringExtra("video_url"),
            intent.getBooleanExtra("upload_media_is_snap", true),
            intent.getStringExtra("message_key"))
    }

    /**
     * When the observer reports a chosen video, the upload is queued for the current chat user and
     * the activity closes; requireNotNull throws IllegalArgumentException if no other_user extra
     * was supplied.
     */
    private val mediaController: VideoPickerObserver = get { parametersOf(this, { contentUri: Uri, isSnap: Boolean ->
            enqueueUploadWork(
                contentUri,
                requireNotNull(viewModel.chatUser),
                isSnap
            )
        setResult(Activity.RESULT_OK)
        finish()
    })}

    private lateinit var videoPlayer: ExoPlayer

    /**
     * Only a true value triggers showContent and playback; a false value does nothing.
     */
    override fun onViewReady() {
        observeWith(viewModel.loadingState) {
            if (it) viewModel.showContent().also { startPlayback() }
        }
    }

    /**
     * Completion from the base callback opens the capture chooser instead of closing the screen.
     */
    override fun onComplete() { showChooser() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")
        setupPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is the final step, and the player cannot be used afterwards.
        videoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        // stop() in onStop keeps the media source but leaves the player idle, so coming back only
        // needs prepare; before playback has started there is no item, and prepare is skipped.
        if (videoPlayer.mediaItemCount > 0) videoPlayer.prepare()
    }

    override fun onStop() {
        super.onStop()
        videoPlayer.stop()
    }

    private fun setupPlayer() {
        videoPlayer = ExoPlayer.Builder(this@SnapVideoActivity).build()
        // Runs once in onCreate, so every later callback works on this same player instance.
        with(getBinding<VideoPlayerBinding>()) {  playerView.player = videoPlayer }
    }

    private fun startPlayback() {
        // viewModel.message is used as the video's URI.
        val uri = Uri.parse(viewModel.message)
        with(getBinding<VideoPlayerBinding>()) {
            playerView.requestFocus()
            val mediaItem = MediaItem.fromUri(uri)
            // The user agent feeds the HTTP side of DefaultDataSourceFactory, which also reads
            // local file and content URIs.
            val userAgent = Util.getUserAgent(
                this@SnapVideoActivity,
                "Surge"
            )
            val factory = DefaultDataSourceFactory(this@SnapVideoActivity, userAgent)
            // A progressive source reads a single media file rather than an adaptive stream, and
            // the default extractors detect the container format from the data.
            val videoSource =
                ProgressiveMediaSource.Factory(
                    factory,
                    DefaultExtractorsFactory()
                ).createMediaSource(mediaItem)
            videoPlayer.setMediaSource(videoSource)
            videoPlayer.prepare()
            // playWhenReady starts playback as soon as enough is buffered, with no further call
            // needed.
            videoPlayer.playWhenReady = true
        }

    }

    private fun showChooser() {
        val title = getString(R.string.photo_chooser_title)
        val options = arrayOf(
            getString(R.string.option_camera),
            getString(R.string.option_gallery)
        )
        // Index 0 is the camera option and 1 the gallery option, matching the order of the options
        // array.
        showListDialog(title,options){
            setOnItemClick {
                when(it) {
                    0 -> {
                        // Permission requests are registered on the activity hosting the dialog
                        val host = if (this is Fragment) requireActivity() else this as AppCompatActivity
                        // The camera opens only if the permission is granted; a denial does
                        // nothing.
                        host.activityResultRegistry.register(
                            "request_permission",
                            ActivityResultContracts.RequestPermission()
                        ) { isGranted ->
                            if (isGranted) mediaController.launchCamera()
                        }.launch(Manifest.permission.CAMERA)
                    }

                    1 -> {
                        // From API 33 video access needs READ_MEDIA_VIDEO, while older versions
                        // use READ_EXTERNAL_STORAGE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            val host = if (this is Fragment) requireActivity() else this as AppCompatActivity
                            host.activityResultRegistry.register(
                                "request_permission",
                                ActivityResultContracts.RequestPermission()
                            ) { isGranted ->
                                if (isGranted) mediaController.launchPicker()
                            }.launch(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            val host = if (this is Fragment) requireActivity() else this as AppCompatActivity
                            host.activityResultRegistry.register(
                                "request_permission",
                                ActivityResultContracts.RequestPermission()
                            ) { isGranted ->
                                if (isGranted) mediaController.launchPicker()
                            }.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
        }.show(supportFragmentManager,"photo_chooser")
    }

    private fun enqueueUploadWork(contentUri: Uri, chatUser: ChatUser, isSnap: Boolean) {
        // The request carries only the URI string, recipient id and snap flag, and the tag groups
        // it with other media uploads for querying or cancelling through WorkManager.
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequestBuilder<UploadVideoWorker>()
                .addTag("media_upload_work")
                .setInputData(
                    buildVideoUploadData(
                        contentUri.toString(),
                        chatUser.id,
                        isSnap
                    )
                )
                .build()
        )
    }

    /**
     * createIntent opens a snap tied to a chat user and message key, and createVideoIntent plays a
     * URL with no recipient.
     */
    companion object SnapVideoLauncher {
        fun createIntent(
            context: Context?,
            snapId: Long?,
            otherUser: ChatUser?,
            key: String?,
            isSnap: Boolean
        ) =  Intent(context, SnapVideoActivity::class.java).apply {
            // CLEAR_TOP reuses an existing instance in the task by clearing the activities above
            // it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A null snapId is read back as 0 by getLongExtra.
            putExtra("video_snap_id",snapId)
            putExtra("other_user", otherUser)
            putExtra("message_key", key)
            putExtra("upload_media_is_snap",isSnap)
        }

        fun createVideoIntent(
            context: Context?,
            videoUrl: String?,
            isSnap: Boolean
        ) = Intent(context, SnapVideoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("video_url", videoUrl)
            putExtra("upload_media_is_snap",isSnap)
        }
    }
}
