/*
 * Value types the camera code reports: a camera state with its optional error, the lens to use,
 * and a capture's outcome.
 */
package app.camera

/**
 * error is null when the reported state carries no error.
 */
data class CameraState(
    val type: CameraStateType,
    val error: CameraError?
)

enum class CameraStateType { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

enum class CameraError {
    ERROR_MAX_CAMERAS_IN_USE,
    ERROR_CAMERA_IN_USE,
    ERROR_OTHER_RECOVERABLE_ERROR,
    ERROR_STREAM_CONFIG,
    ERROR_CAMERA_DISABLED,
    ERROR_CAMERA_FATAL_ERROR,
    ERROR_DO_NOT_DISTURB_MODE_ENABLED,
}

enum class LensFacing { FRONT, BACK }

/** A capture's outcome: the saved photo's Uri, or the failure message. */
sealed class CaptureResult {
    data class Success(val value: android.net.Uri) : CaptureResult()
    data class Failure(val error: String) : CaptureResult()
}
