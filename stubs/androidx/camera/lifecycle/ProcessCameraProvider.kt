// Stand-in for CameraX's lifecycle binding (androidx.camera:camera-lifecycle): the host has no camera, so
// this provider's device has two, a front and a back lens (stubs.camera.DeviceCamera). A camera bound to a
// lifecycle is open while it is started and is unbound when it is destroyed. Only the members the app calls.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private var unbind: (() -> Unit)? = null

    fun hasCamera(cameraSelector: CameraSelector): Boolean =
        cameraSelector.lensFacing == CameraSelector.LENS_FACING_FRONT || cameraSelector.lensFacing == CameraSelector.LENS_FACING_BACK

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        require(hasCamera(cameraSelector)) { "No camera matches the selector" }
        unbindAll()
        val camera = Camera(CameraInfo())
        val state = camera.cameraInfo.cameraState as MutableLiveData<CameraState>
        val observer = LifecycleEventObserver { _, event ->
            val open = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            state.value = CameraState(if (open) CameraState.Type.OPEN else CameraState.Type.CLOSED)
            if (event == Lifecycle.Event.ON_DESTROY) unbindAll()
        }
        useCases.forEach { it.boundLens = cameraSelector.lensFacing }
        unbind = {
            lifecycleOwner.lifecycle.removeObserver(observer)
            useCases.forEach { it.boundLens = null }
            state.value = CameraState(CameraState.Type.CLOSED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        return camera
    }

    fun unbindAll() {
        unbind?.invoke()
        unbind = null
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance); "ProcessCameraProvider" }
    }
}
