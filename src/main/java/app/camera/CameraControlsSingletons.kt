/*
 * Draws the control row: the shutter is centered in a padded Box, and when flipping is enabled a
 * white-tinted icon at the end calls onFlip on tap. The icon composable sits in an object, so the
 * same lambda instance is reused on every recomposition.
 */
package app.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

object CameraControlsSingletons {
  /**
   * A 32dp image tinted white, whatever colours the drawable itself has.
   */
  val cameraControlsIcon: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.camera_controls_icon),
      contentDescription = stringResource(R.string.camera_controls_description),
      modifier = Modifier.size(32.dp),
      colorFilter = ColorFilter.tint(Color.White),
    )
  }
}

/**
 * The row under the preview: the shutter in the middle, the lens flip at the end.
 */
@Composable
fun CameraControls(
  shutterButtonState: ShutterButtonState,
  flipEnabled: Boolean,
  onCapture: () -> Unit,
  onFlip: () -> Unit,
  modifier: Modifier = Modifier,
) {
  Box(modifier = modifier.padding(24.dp)) {
    ShutterButton(Modifier.align(Alignment.Center), shutterButtonState, onCapture)
    // When false, the icon is not composed at all, so no flip tap target exists.
    if (flipEnabled) {
      Box(Modifier.align(Alignment.CenterEnd).clickable(onClick = onFlip)) {
        CameraControlsSingletons.cameraControlsIcon()
      }
    }
  }
}
