/*
 * Holds an empty preview overlay that draws nothing.
 */
package app.camera

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object CameraPreviewSingletons {
  val previewOverlay: @Composable BoxScope.() -> Unit = {}
}
