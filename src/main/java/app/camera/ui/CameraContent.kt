/*
 * Shows a camera preview that captures into photoFile and overlays a thumbnail of the last photo
 * whenever imagePath is set. CameraPreview reports each capture through one lambda. That lambda
 * splits the result: a success passes its value as a string to onSuccess, and a failure passes its
 * error text to onError. Camera state changes all go to the shared CameraStateLogger.
 */
package app.camera.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera.CameraPreview
import app.camera.CaptureProperties
import app.camera.CaptureResult
import app.camera.ShutterButtonState
import coil.compose.rememberAsyncImagePainter
import com.mirelix.lavendr.R
import java.io.File

/**
 * The modifier sizes and places the preview only; the thumbnail builds its own modifier from a
 * fresh Modifier.
 */
@Composable
fun CameraContent(
    photoFile: File,
    imagePath: String?,
    includeFaces: Boolean,
    modifier: Modifier = Modifier,
    onError: (String) -> Unit,
    onSuccess: (String) -> Unit,
) {

    // Remembered at the top of the composable rather than inside the overlay, so the painter
    // survives recomposition and its request follows imagePath as it changes.
    val previewPainter = rememberAsyncImagePainter(imagePath)

    // A new CaptureProperties wraps the same photoFile on each recomposition, so each capture
    // targets that one file.
    CameraPreview(
        imageCaptureProperties = CaptureProperties(photoFile),
        modifier = modifier,
        onImageCaptureResult = { result ->
            when (result) {
                is CaptureResult.Success -> onSuccess(result.value.toString())
                is CaptureResult.Failure -> onError(result.error)
            }
        },
        onCameraState = CameraStateLogger,
        shutterButtonState = ShutterButtonState(
            size = 80.dp,
            borderStrokeWidth = 0.dp,
        ),
        overlay = {
            // Thumbnail of the previously taken photo in the top end corner
            if (imagePath != null) {
                // Clip comes after padding and sizing, so the rounded corners apply to the 100 by
                // 150 dp image itself; Crop fills that box without letterboxing.
                Image(
                    painter = previewPainter,
                    contentDescription = stringResource(R.string.Ra),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .width(100.dp)
                        .height(150.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
        },
    )
}
