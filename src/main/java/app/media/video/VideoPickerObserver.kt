package app.media.video

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Records a video with the camera or picks one from the gallery and hands it to the callback as a
 * snap. Observes the activity from construction, so it must be built before the activity starts.
 */
class VideoPickerObserver(
    private val activity: AppCompatActivity,
    private val videoManager: VideoFrameExtractor,
    private val callback: (Uri, Boolean) -> Unit
) : DefaultLifecycleObserver {

    private lateinit var captureVideo: ActivityResultLauncher<Uri>
    private lateinit var getContent: ActivityResultLauncher<String>
    private var pendingUri: Uri? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        captureVideo = activity.registerForActivityResult(ActivityResultContracts.CaptureVideo()) { success ->
            val uri = pendingUri
            if (success && uri != null) callback(uri, true)
            pendingUri = null
        }
        getContent = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) callback(uri, true)
        }
    }

    fun launchCamera() {
        val uri = FileProvider.getUriForFile(
            activity, activity.packageName + ".fileprovider", videoManager.directory
        )
        pendingUri = uri
        captureVideo.launch(uri)
    }

    fun launchPicker() {
        getContent.launch("video/*")
    }
}
