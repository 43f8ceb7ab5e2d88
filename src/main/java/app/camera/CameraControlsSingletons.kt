package app.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selbevan.camera.R

/**
 * Held as a value so callers share one composable lambda. The icon is always tinted white and
 * sized to 32 dp, whatever its drawable colours.
 */
object CameraControlsSingletons {
  val cameraControlsIcon: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.camera_controls_icon),
      contentDescription = stringResource(R.string.camera_controls_description),
      modifier = Modifier.size(32.dp),
      colorFilter = ColorFilter.tint(Color.White),
    )
  }
}
