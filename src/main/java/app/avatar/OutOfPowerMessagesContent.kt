/*
 * Shows the body of a bottom dialog in one of two forms, chosen by isCountdown. In countdown form
 * the icon is tinted, a different subtitle is shown, and an hours:minutes:seconds timer is read
 * from timerViewState. Otherwise two buttons appear, and both report through the single goPremium
 * callback with a flag that tells them apart. The composable keeps no state of its own, so the
 * timer only changes when the caller recomposes it with new TimerViewState values.
 */
package app.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.paragraph
import app.theme2.textColorQuarternary
import app.theme2.textColorSecondary
import app.ui.adapter.TimerViewState
import app.ui.components.GoldButton
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun OutOfPowerMessagesContent(goPremium: (isExplore: Boolean) -> Unit,
                               timerViewState: TimerViewState,
                               isCountdown:Boolean
                              ) {


  // The larger top padding leaves room above the icon, and every child is centred horizontally.
  Column(
    modifier = Modifier.padding(
      start = 16.dp,
      top = 32.dp,
      end = 16.dp,
      bottom = 16.dp
    ),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Image(
      painter = painterResource(id = R.drawable.l1),
      contentDescription = stringResource(id = R.string.K),
      modifier = Modifier.size(40.dp),
      colorFilter = if (isCountdown) {
        ColorFilter.tint(MaterialTheme.colors.textColorQuarternary)
      } else {
        null
      }
    )
    Spacer(Modifier.height(24.dp))
    Text(
      text = stringResource(id = R.string.Na),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.h2
    )
    // The subtitle resource follows the same flag as the icon tint and the lower section, so all
    // three always agree.
    Text(
      text = stringResource(id = if (isCountdown) R.string.db else R.string.bb),
      modifier = Modifier.padding(top = 8.dp),
      color = MaterialTheme.colors.textColorSecondary,
      style = MaterialTheme.typography.paragraph
    )
    Spacer(modifier = Modifier.height(24.dp))
    if (isCountdown) {
      // Each field is zero-padded to at least two digits, so hours 5, minutes 3 and seconds 9 give
      // "05:03:09". A value of 100 or more prints in full, so 123 hours gives "123:…".
      Text(
        text = String.format("%02d:%02d:%02d",
          timerViewState.hours,
          timerViewState.minutes,
          timerViewState.seconds
        ),
        modifier = Modifier.padding(bottom = 16.dp),
        style = MaterialTheme.typography.h1.copy(fontSize = 56.sp, fontWeight = FontWeight.Black)
      )
    } else {
      // The gold button passes false and the text button below passes true, which lets the caller
      // tell the two taps apart with one callback.
      GoldButton(stringResource(id = R.string.J6)) {
        goPremium(false)
      }
      // The small gap keeps the two buttons visually grouped.
      Spacer(modifier = Modifier.height(4.dp))
      TextButton(stringResource(id = R.string.i6),
        modifier = Modifier.fillMaxWidth(),
        onClick = {
          goPremium(true)
        })
    }
  }
}
