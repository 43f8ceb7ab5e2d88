/*
 * Maps CameraX camera states and state errors onto the application's own state and error types,
 * and wraps CameraX's callback-based photo capture as a suspending call. toCameraStatus combines
 * the type mapping with the optional error mapping into one application state value. capturePhoto
 * suspends the caller until a save callback reports back, then resumes it with either a Success
 * holding the saved Uri or a Failure holding a message.
 */
package app.camera

import android.content.Context
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import app.camera.CameraState as CameraState2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/*
 * Translates CameraX's CameraState into the application's camera state types.
 */

/**
 * Converts a CameraState.Type into a CameraStateType
 */
fun CameraState.Type.toStateType(): CameraStateType = when(this) {
    // Each CameraX state type maps to the same-named application type, and every constant is
    // listed, so this when needs no else branch.
    CameraState.Type.PENDING_OPEN -> CameraStateType.PENDING_OPEN
    CameraState.Type.OPENING      -> CameraStateType.OPENING
    CameraState.Type.OPEN         -> CameraStateType.OPEN
    CameraState.Type.CLOSING      -> CameraStateType.CLOSING
    CameraState.Type.CLOSED       -> CameraStateType.CLOSED
}

/**
 * Converts a CameraState.StateError into a CameraError
 */
fun CameraState.StateError.toErrorType(): CameraError = when(this.code) {
    // Any error code not listed below falls to the else branch, where error() throws an
    // IllegalStateException instead of returning a CameraError.
    CameraState.ERROR_MAX_CAMERAS_IN_USE         -> CameraError.ERROR_MAX_CAMERAS_IN_USE
    CameraState.ERROR_CAMERA_IN_USE              -> CameraError.ERROR_CAMERA_IN_USE
    CameraState.ERROR_OTHER_RECOVERABLE_ERROR    -> CameraError.ERROR_OTHER_RECOVERABLE_ERROR
    CameraState.ERROR_STREAM_CONFIG              -> CameraError.ERROR_STREAM_CONFIG
    CameraState.ERROR_CAMERA_DISABLED            -> CameraError.ERROR_CAMERA_DISABLED
    CameraState.ERROR_CAMERA_FATAL_ERROR         -> CameraError.ERROR_CAMERA_FATAL_ERROR
    CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED -> CameraError.ERROR_DO_NOT_DISTURB_MODE_ENABLED
    else                                         -> error("Undefined error code")
}

/**
 * Converts a CameraState into a CameraState2
 */
fun CameraState.toCameraStatus(): CameraState2 {
    val stateType = this.type.toStateType()
    // The CameraX error is nullable, so a state with no error produces an application state whose
    // error is null.
    val error = this.error?.toErrorType()

    return CameraState2(
        type = stateType,
        error = error
    )
}

/**
 * Takes a picture and suspends until it is saved, returning the saved Uri or the failure message.
 */
suspend fun capturePhoto(capture: ImageCapture, context: Context, options: ImageCapture.OutputFileOptions): CaptureResult {
    // The save callbacks run on the main thread through the context's main executor, and each path
    // resumes the suspended caller.
    return suspendCoroutine { continuation ->
        capture.takePicture(
            options,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    // The exception message may be null, so a fixed fallback text keeps Failure
                    // from carrying null.
                    val errMsg = exc.message ?: "Photo capture failed"
                    continuation.resume(CaptureResult.Failure(errMsg))
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val uri = output.savedUri
                    if (uri != null) {
                        continuation.resume(CaptureResult.Success(uri))
                    } else {
                        // A save with no Uri goes through onError as an ERROR_FILE_IO exception,
                        // so the caller gets a Failure carrying this message.
                        onError(ImageCaptureException(
                            ImageCapture.ERROR_FILE_IO,
                            "Output saved uri cannot be null",
                            null
                        ))
                    }
                }
            }
        )
    }
}
