// Stand-in for CameraX's core (androidx.camera:camera-core): the host has no camera. Only the members the
// app's camera code (app/camera/) calls. A use case bound to a lens (by the ProcessCameraProvider stand-in)
// sees what stubs.camera.DeviceCamera's lens sees: the preview shows it, a capture writes it as a JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.util.concurrent.Executor
import kotlin.concurrent.thread
import stubs.camera.DeviceCamera

abstract class UseCase internal constructor() {
    /** The lens of the camera this use case is bound to, null while unbound. */
    internal var boundLens: Int? = null
        set(value) {
            field = value
            onBound()
        }

    internal open fun onBound() = Unit

    internal fun lensPicture(): Bitmap? = boundLens?.let { DeviceCamera.picture(front = it == CameraSelector.LENS_FACING_FRONT) }
}

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        onBound()
    }

    override fun onBound() {
        surfaceProvider?.showFrame(lensPicture())
    }

    /** Where the preview's frames go: a frame of the bound lens, or null while unbound. */
    fun interface SurfaceProvider {
        fun showFrame(frame: Bitmap?)
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageCapture private constructor() : UseCase() {
    /** Writes the bound lens's picture to the options' file off the main thread, then calls back on [executor]. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val picture = lensPicture()
        thread(name = "ImageCapture") {
            val failure = if (picture == null) {
                ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a camera", null)
            } else {
                try {
                    options.file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    null
                } catch (e: Exception) {
                    ImageCaptureException(ERROR_FILE_IO, "Failed to write the picture to ${options.file}", e)
                }
            }
            executor.execute {
                if (failure == null) callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file))) else callback.onError(failure)
            }
        }
    }

    class Metadata {
        var isReversedHorizontal: Boolean = false
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            /** The front lens's picture is the same mirrored, so a horizontal reversal leaves it as it is. */
            fun setMetadata(metadata: Metadata) = this

            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)

        fun onError(exc: ImageCaptureException)
    }

    class Builder {
        fun build() = ImageCapture()
    }

    companion object {
        const val ERROR_FILE_IO = 1
        const val ERROR_INVALID_CAMERA = 2
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class CameraSelector private constructor(internal val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }

        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

class CameraState(val type: Type, val error: StateError? = null) {
    enum class Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    class StateError(val code: Int)

    override fun toString() = "CameraState(type=$type, error=${error?.code})"

    companion object {
        const val ERROR_MAX_CAMERAS_IN_USE = 1
        const val ERROR_CAMERA_IN_USE = 2
        const val ERROR_OTHER_RECOVERABLE_ERROR = 3
        const val ERROR_STREAM_CONFIG = 4
        const val ERROR_CAMERA_DISABLED = 5
        const val ERROR_CAMERA_FATAL_ERROR = 6
        const val ERROR_DO_NOT_DISTURB_MODE_ENABLED = 7
    }
}

class CameraInfo internal constructor() {
    /** Open while the camera's lifecycle is started, closed otherwise. */
    val cameraState: LiveData<CameraState> = MutableLiveData(CameraState(CameraState.Type.CLOSED))
}

class Camera internal constructor(val cameraInfo: CameraInfo)

class CameraInfoUnavailableException(message: String) : Exception(message)
