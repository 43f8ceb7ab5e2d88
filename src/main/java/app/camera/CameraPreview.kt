/*
 * Shows a full-height camera preview with an overlay slot and, once the preview has started, a row
 * of capture and flip controls beneath it. rememberCamera keeps one CameraController per lens
 * facing. CameraPreview forwards the controller's events to onCameraState and hands a
 * PreviewView's surface provider to startPreview. Shutter taps go through takePicture, and the
 * result goes to onImageCaptureResult. The previewStarted flag resets whenever lensFacing changes,
 * so the controls stay hidden until startPreview has returned for the current lens.
 */
package app.camera

import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.launch

@Composable
fun CameraPreview(
    imageCaptureProperties: CaptureProperties,
    modifier: Modifier = Modifier,
    controlsEnabled: Boolean = true,
    lensFacing: LensFacing = LensFacing.FRONT,
    shutterButtonState: ShutterButtonState = ShutterButtonState(),
    onCameraState: (CameraState) -> Unit = {},
    onImageCaptureResult: (CaptureResult) -> Unit,
    overlay: @Composable BoxScope.() -> Unit = {}
) {
    // The preview start and each capture are launched in this scope, so they are cancelled if
    // CameraPreview leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Controls are shown only once the preview has been bound to the camera, for each lens facing
    var previewStarted by remember(lensFacing) { mutableStateOf(false) }
    // A new lensFacing yields a new controller, which restarts the event collection below and
    // recreates the PreviewView through key.
    val cameraState = rememberCamera(lensFacing, imageCaptureProperties)

    LaunchedEffect(cameraState) {
        cameraState.events.collect { onCameraState(it) }
    }

    Column(modifier = modifier.fillMaxSize().background(Color.Black)) {
        // weight(1f) gives the preview all the height the controls row leaves.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The factory runs only when the view is created, so the preview is started once per
            // PreviewView; keyed on the controller, so a new controller gets a new PreviewView.
            key(cameraState) { AndroidView(
                factory = {
                    PreviewView(it).also { previewView ->
                        coroutineScope.launch {
                            cameraState.startPreview(previewView.surfaceProvider)
                            // Set only after startPreview returns; if it throws, the controls stay
                            // hidden.
                            previewStarted = true
                        }
                    }
                },
                modifier = Modifier.fillMaxSize().padding(top = 64.dp)
            ) }
            // Drawn after the AndroidView, so the overlay stacks on top of the preview.
            overlay.invoke(this)
        }

        if (previewStarted) {
            CameraControls(
                shutterButtonState = shutterButtonState,
                flipEnabled = controlsEnabled && cameraState.canSwitchCamera(),
                onCapture = {
                    coroutineScope.launch {
                        // The callback runs only after the suspended takePicture completes, with
                        // either a Success or a Failure.
                        onImageCaptureResult(cameraState.takePicture())
                    }
                },
                onFlip = cameraState::switchCamera,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun rememberCamera(
    cameraType: LensFacing,
    captureProperties: CaptureProperties
): CameraController {
    val lifeCycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on the lens facing only: a changed captureProperties keeps the existing controller,
    // while a new cameraType builds one with the current context and lifecycle owner.
    return remember(cameraType) {
        CameraController(context, lifeCycleOwner, captureProperties, cameraType)
    }
}
