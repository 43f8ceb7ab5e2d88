package app.media.video

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.PickContentContract

/**
 * Records a video with the camera app or picks one from the device, then hands its uri and the
 * snap choice to callback. Built with its activity, before the activity starts, because the
 * result launchers must be registered by then.
 */
class VideoPickerObserver(
    activity: ComponentActivity,
    private val callback: (Uri, Boolean) -> Unit,
) {
    private var isSnap = true

    private val recordVideo: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { callback(it, isSnap) }
        }

    private val pickVideo: ActivityResultLauncher<String> =
        activity.registerForActivityResult(PickContentContract()) { uri ->
            uri?.let { callback(it, isSnap) }
        }

    fun launchCamera(snap: Boolean = true) {
        isSnap = snap
        recordVideo.launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
    }

    fun launchPicker(snap: Boolean = true) {
        isSnap = snap
        pickVideo.launch("video/*")
    }
}
