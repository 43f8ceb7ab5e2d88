/*
 * Supplies one fixed composable lambda that draws the R.drawable.V image at a square 100 dp size.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

/**
 * The image has a null content description, so accessibility services treat it as decorative and
 * skip it.
 */
object ChatBotHumanRequestDialogLambda {

  /**
   * Lambda für den Dialog
   */
  val content : @Composable () -> Unit = {
    Image(
      modifier = Modifier.size(100.dp),
      painter = painterResource(id = R.drawable.V),
      contentDescription = null
    )
  }
}
