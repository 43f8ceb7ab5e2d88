/*
 * Draws the shutter as a sized, clipped and filled Box with a border in the same shape. It calls
 * onClick on tap and exposes a localized content description to accessibility services. All
 * visuals come from ShutterButtonState.
 */
package app.camera

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.mirelix.lavendr.R

@Composable
fun ShutterButton(
  modifier: Modifier = Modifier,
  state: ShutterButtonState = ShutterButtonState(),
  onClick: () -> Unit,
) {
  // Resolved here in composable scope because the semantics lambda below cannot call
  // stringResource.
  val contentDescription = stringResource(R.string.shutter_button_description)
  // Order matters: clip comes before background so the fill follows the shape, and clickable comes
  // after clip so the press ripple stays inside it.
  Box(
    modifier =
      modifier
        .size(state.size)
        .clip(state.shape)
        .background(state.contentColor)
        .border(
          border =
            BorderStroke(
              width = state.borderStrokeWidth,
              color = state.borderStrokeColor,
            ),
          shape = state.shape,
        )
        .clickable { onClick() }
        .semantics { this.contentDescription = contentDescription },
  )
}
