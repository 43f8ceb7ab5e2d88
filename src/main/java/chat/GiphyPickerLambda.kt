/*
 * Supplies one composable lambda drawing the Material search icon, labelled by R.string.O0.
 */
package chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R
import app.theme2.textColorSecondary

/**
 * Padding only the end side by 4 dp leaves a gap after the icon, and textColorSecondary is an
 * extension on the theme colours imported from app.theme2.
 */
object GiphyPickerLambda {

  /**
   * Giphy Search Icon Lambda
   */
  val content : @Composable () -> Unit = {
    Icon(
      modifier = Modifier.padding(end = 4.dp),
      imageVector = Icons.Default.Search,
      contentDescription = stringResource(id = R.string.O0),
      tint = MaterialTheme.colors.textColorSecondary
    )
  }
}
