/*
 * Supplies one composable lambda drawing the R.drawable.I1 icon, labelled for accessibility by the
 * R.string.L text.
 */
package chat

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

/**
 * Tint Color.Unspecified keeps the drawable's own colours rather than the default content colour.
 */
object ChatInputTextLambda {

  /**
   * Icon als Lambda mit stringResource(R.string.L) als ContentDescription
   */
  val content : @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.I1),
      contentDescription = stringResource(R.string.L),
      tint = Color.Unspecified
    )
  }
}
