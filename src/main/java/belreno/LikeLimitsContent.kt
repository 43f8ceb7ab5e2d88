/*
 * Builds the out-of-likes screen as one Compose column: an icon, a title, a description, a
 * countdown, then a premium button and a full-width dismiss button. The caller supplies the timer
 * state and both click callbacks. The column holds no state of its own and only forwards taps to
 * those callbacks. The countdown helper turns the same TimerViewState into either a plural day
 * count or an hh:mm:ss string.
 */
package belreno

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.adapter.TimerViewState

import com.mirelix.lavendr.R

import app.ui.components.SurgeTextButton
import app.ui.components.TextButton

/**
 * Both callbacks go straight to the buttons, so what a tap does, including closing the screen, is
 * decided by the caller.
 */
@Composable
fun LikeLimitsContent(
    timerViewState: TimerViewState,
    onPremiumClick: () -> Unit,
    dismiss: () -> Unit,
) {
    // Arrangement.Top packs children from the top with no added space, so the Spacers below set
    // every vertical gap.
    Column(
        modifier = Modifier
            .padding(horizontal = 30.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon reuses the title string as its content description, so screen readers announce
        // the title for the image as well.
        Image(
            painter = painterResource(id = R.drawable.ic_out_of_likes),
            contentDescription = stringResource(id = R.string.likes_limit_title),
            modifier = Modifier.size(72.dp)
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The title and the countdown share h2 at 36sp, so both render at the same size.
        Text(
            text = stringResource(id = R.string.likes_limit_title),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2.copy(fontSize = 36.sp)
        )

        // This 48dp horizontal padding adds to the column's 30dp, leaving 78dp of inset on each
        // side of the description.
        Text(
            text = stringResource(id = R.string.likes_limit_description),
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 8.dp),
            color = MaterialTheme.colors.textColorSecondary,
            style = MaterialTheme.typography.paragraph.copy(lineHeight = 23.sp)
        )

        // For example, days = 2 shows the plural days-left text with 2, while days = 0, hours = 5,
        // minutes = 3, seconds = 9 shows 05:03:09.
        OutOfLikesCountDown(timerViewState = timerViewState)

        Spacer(modifier = Modifier.height(16.dp))

        TextButton(text = stringResource(id = R.string.likes_limit_premium_button), onClick = onPremiumClick)

        Spacer(modifier = Modifier.height(8.dp))

        // Only the dismiss button is given fillMaxWidth, so the premium button above keeps
        // whatever width TextButton gives it.
        SurgeTextButton(
            text = stringResource(id = R.string.likes_limit_dismiss), modifier = Modifier.fillMaxWidth(), onClick = dismiss
        )
    }
}

// Shows the remaining days while at least one is left, otherwise an hh:mm:ss countdown.
@Composable
private fun OutOfLikesCountDown(timerViewState: TimerViewState) =
    Text(
        text = if (timerViewState.days > 0)
            pluralStringResource(
                R.plurals.days_left,
                timerViewState.days,
                timerViewState.days
            )
        else
            String.format(
                "%02d:%02d:%02d",
                timerViewState.hours,
                timerViewState.minutes,
                timerViewState.seconds
            ),
        style = MaterialTheme.typography.h2.copy(fontSize = 36.sp)
    )
