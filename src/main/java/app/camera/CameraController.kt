/*
 * Wraps CameraX for one lifecycle owner. startPreview fetches the process camera provider, picks a
 * lens from the requested LensFacing with a fallback, attaches the surface and binds the shared
 * preview and image-capture use cases. switchCamera flips the lens and rebinds. Each bind stops
 * observing the previous camera's state and observes the new one, forwarding mapped states to
 * events. startPreview must finish before any rebind, since bindUseCases throws while no provider
 * is set.
 */
package app.camera

import android.content.Context
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class CameraController(
  private val context: Context,
  private val lifecycleOwner: LifecycleOwner,
  private val captureProperties: CaptureProperties,
  private val cameraType: LensFacing,
) {
  /**
   * Holds a CameraSelector LENS_FACING_* value; startPreview replaces this front default with the
   * resolved lens.
   */
  private var lensFacing = CameraSelector.LENS_FACING_FRONT
  private var cameraProvider: ProcessCameraProvider? = null
  private var camera: Camera? = null

  /**
   * With no replay and one extra slot that drops the oldest value, tryEmit never fails, but a slow
   * collector only sees the latest state and states emitted with no collector are lost.
   */
  private val mutableEvents =
    MutableSharedFlow<CameraState>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
  val events: SharedFlow<CameraState> = mutableEvents

  /**
   * Both use cases are built once and rebound on every lens switch, so the surface provider set in
   * startPreview carries over.
   */
  private val preview = Preview.Builder().build()
  private val imageCapture = ImageCapture.Builder().build()

  private fun bindUseCases() {
    val cameraProvider =
      checkNotNull(cameraProvider) { "Camera initialization failed" }
    val cameraSelector =
      CameraSelector.Builder().requireLensFacing(lensFacing).build()

    val useCases: List<UseCase> = listOf(preview, imageCapture)

    // Unbinding and dropping the old camera's observers first keeps the previous camera from
    // emitting states into events after the switch.
    cameraProvider.unbindAll()
    camera?.cameraInfo?.let { stopObservingCameraState(it) }

    try {
      val boundCamera =
        cameraProvider.bindToLifecycle(
          lifecycleOwner,
          cameraSelector,
          *useCases.toTypedArray(),
        )
      observeCameraState(boundCamera.cameraInfo)
      camera = boundCamera
    } catch (e: Exception) {
      Log.e("CosmicCamera", "Use case binding failed", e)
    }
  }

  /**
   * False while no provider is set, so canSwitchCamera is false before startPreview.
   */
  private fun hasBackCamera(): Boolean =
    cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) == true

  private fun hasFrontCamera(): Boolean =
    cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) == true

  private fun buildOutputOptions(): ImageCapture.OutputFileOptions {
    val metadata =
      ImageCapture.Metadata().apply {
        // Front-lens output is written mirrored. The lens is read when takePicture builds the
        // options, so the mirroring follows the lens in use at capture time.
        isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
      }
    return ImageCapture.OutputFileOptions.Builder(captureProperties.file)
      .setMetadata(metadata)
      .build()
  }

  /**
   * Falls back to whichever lens exists. For example, a BACK request on a device with only a front
   * camera skips the first two branches and returns LENS_FACING_FRONT; with neither camera present
   * it throws.
   */
  private fun resolveLensFacing(facing: LensFacing): Int {
    val isFrontSupported = hasFrontCamera()
    val isBackSupported = hasBackCamera()
    return when {
      facing == LensFacing.FRONT && isFrontSupported -> CameraSelector.LENS_FACING_FRONT
      facing == LensFacing.BACK && isBackSupported -> CameraSelector.LENS_FACING_BACK
      isFrontSupported -> CameraSelector.LENS_FACING_FRONT
      isBackSupported -> CameraSelector.LENS_FACING_BACK
      else -> error("Back and front camera are unavailable")
    }
  }

  private fun observeCameraState(cameraInfo: CameraInfo) {
    cameraInfo.cameraState.observe(lifecycleOwner) { state ->
      Log.d("CosmicCamera", "CameraXState = $state")
      mutableEvents.tryEmit(state.toCameraStatus())
    }
  }

  private fun stopObservingCameraState(cameraInfo: CameraInfo) {
    cameraInfo.cameraState.removeObservers(lifecycleOwner)
  }

  /**
   * Any value other than BACK becomes BACK, then the use cases are rebound to the new lens.
   */
  fun switchCamera() {
    if (!canSwitchCamera()) return
    lensFacing =
      if (lensFacing == CameraSelector.LENS_FACING_BACK) {
        CameraSelector.LENS_FACING_FRONT
      } else {
        CameraSelector.LENS_FACING_BACK
      }
    bindUseCases()
  }

  fun canSwitchCamera(): Boolean =
    try {
      hasBackCamera() && hasFrontCamera()
    } catch (e: CameraInfoUnavailableException) {
      false
    }

  suspend fun startPreview(surfaceProvider: Preview.SurfaceProvider) {
    // The provider must be stored before resolveLensFacing queries hasCamera and before
    // bindUseCases needs it.
    cameraProvider = ProcessCameraProvider.getInstance(context).await()
    lensFacing = resolveLensFacing(cameraType)
    preview.setSurfaceProvider(surfaceProvider)
    bindUseCases()
  }

  suspend fun takePicture() =
    capturePhoto(
      capture = imageCapture,
      context = context,
      options = buildOutputOptions(),
    )

  companion object
}
