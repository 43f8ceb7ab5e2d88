/*
 * Logs every camera state change at debug level under one fixed tag.
 */
package app.camera.ui

import android.util.Log
import app.camera.CameraState as CameraState2

val CameraStateLogger: (CameraState2) -> Unit = { camera2State: CameraState2 ->
    Log.d("CosmicCameraState", "Camera state = $camera2State")
}
