package app.camera

/**
 * One event from the controller's stream. The error may be null.
 */
data class CameraState(
    val type: CameraStateType,
    val error: CameraError?
)
