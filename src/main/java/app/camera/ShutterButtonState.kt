package app.camera

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Each field defaults to ScreenState.defaults, so callers override only what differs.
 */
data class ShutterButtonState(
  val size: Dp = ScreenState.defaults.size,
  val shape: Shape = ScreenState.defaults.shape,
  val contentColor: Color = ScreenState.defaults.contentColor,
  val borderStrokeWidth: Dp = ScreenState.defaults.borderStrokeWidth,
  val borderStrokeColor: Color = ScreenState.defaults.borderStrokeColor,
)
