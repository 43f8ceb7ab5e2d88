/*
 * Lets a screen take a photo or pick an image, then passes the resulting Uri to callback along
 * with the snap flag from the launch call. The picker observes the owner's lifecycle from
 * construction. In onCreate it restores its state and registers both result launchers, so
 * launchCamera and launchGallery work only after that point; before it, the lateinit launchers
 * throw. The camera result carries only a success flag, so the Uri made for the photo is held in
 * pendingUri and kept in the saved-state bundle, which lets it survive the owner being recreated.
 */
package app.image

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import app.ui.PickContentContract

class ImagePicker constructor(
    private val activityOrFragment: SavedStateRegistryOwner,
    private val imageManager: CacheFileProvider,
    private val callback: (Uri?, Boolean) -> Unit
) : DefaultLifecycleObserver, SavedStateRegistry.SavedStateProvider {

    private lateinit var takePicture: ActivityResultLauncher<Uri>
    private lateinit var getContent: ActivityResultLauncher<String>

    private var pendingUri: Uri? = null
    private var isSnap: Boolean = false

    /**
     * A failed or cancelled capture calls nothing back.
     */
    private fun onPictureResult(success: Boolean) {
        if (success) {
            pendingUri?.let { callback(it, isSnap) }
            pendingUri = null
        }
    }

    /**
     * A null Uri is dropped without calling back.
     */
    private fun onContentResult(uri: Uri?) {
        if (uri != null) {
            callback(uri, isSnap)
        }
    }

    fun launchCamera(snap: Boolean = true) {
        isSnap = snap
        val uri = imageManager.createImageUri()
        pendingUri = uri
        takePicture.launch(uri)
    }

    fun launchGallery(snap: Boolean = true) {
        isSnap = snap
        getContent.launch("image/*")
    }

    override fun saveState(): Bundle = bundleOf(
        "camera_uri" to pendingUri?.toString(),
        "snap" to isSnap
    )

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        this.activityOrFragment.savedStateRegistry.registerSavedStateProvider("image_picker", this)

        val saved = this.activityOrFragment.savedStateRegistry.consumeRestoredStateForKey("image_picker")
        if (saved != null) {
            pendingUri = saved.getString("camera_uri", null)?.let { Uri.parse(it) }
            isSnap = saved.getBoolean("snap", false)
        }

        // The cast throws unless the owner is also an ActivityResultCaller, as activities and
        // fragments are.
        takePicture = (this.activityOrFragment as ActivityResultCaller)
            .registerForActivityResult(ActivityResultContracts.TakePicture(),
                this::onPictureResult
            )

        getContent = (this.activityOrFragment as ActivityResultCaller)
            .registerForActivityResult(PickContentContract(),
                this::onContentResult
            )
    }

    init {
        activityOrFragment.lifecycle.addObserver(this)
    }
}
