/*
 * Describes the shutter's look as a data class whose defaults come from ScreenState.defaults: a
 * 72dp white circle with a 4dp light gray border. Callers can copy() it to change single
 * properties.
 */
package app.camera

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

data class ShutterButtonState(
  val size: Dp = ScreenState.defaults.size,
  val shape: Shape = ScreenState.defaults.shape,
  val contentColor: Color = ScreenState.defaults.contentColor,
  val borderStrokeWidth: Dp = ScreenState.defaults.borderStrokeWidth,
  val borderStrokeColor: Color = ScreenState.defaults.borderStrokeColor,
)

object ScreenState {
  object defaults {
    val size: Dp = 72.dp
    val shape: Shape = CircleShape
    val contentColor: Color = Color.White
    val borderStrokeWidth: Dp = 4.dp
    val borderStrokeColor: Color = Color.LightGray
  }
}
