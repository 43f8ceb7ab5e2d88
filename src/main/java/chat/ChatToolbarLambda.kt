/*
 * Supplies one composable lambda that draws the R.drawable.Q0 image, described by R.string.r8 and
 * recoloured to match the theme.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

/**
 * The tint reads MaterialTheme.colors.onBackground during composition, so the image follows the
 * current theme's onBackground colour.
 */
object ChatToolbarLambda {

  /**
   * Icon für die Toolbar
   */
  val content : @Composable () -> Unit = {
    Image(
      painter = painterResource(id = R.drawable.Q0),
      contentDescription = stringResource(id = R.string.r8),
      colorFilter = ColorFilter.tint(MaterialTheme.colors.onBackground)
    )
  }
}
