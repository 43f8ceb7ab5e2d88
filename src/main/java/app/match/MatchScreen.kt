/*
 * Renders the match screen from the view model's state flow and overlays a close button on the
 * same full-screen Box. Typing goes to `updateMessage`, and sending goes to `sendMessage`. The
 * screen only finishes after a send passes the view model's check, or after the close button logs
 * `MatchDismissed`.
 */
package app.match

import android.graphics.Typeface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import com.mirelix.lavendr.R
import org.koin.compose.koinInject

@Composable
fun MatchScreen(
    viewModel: MatchViewModel,
    customTypeface: Typeface,
    eventTracker: EventTracker = koinInject(),
    finish: () -> Unit
) {
    // `collectAsState` makes this composable recompose on every new emission, and `.value` is read
    // below so each recomposition passes the latest snapshot.
    val viewState = viewModel.uiState.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        MatchScreen(
            viewState = viewState.value,
            customTypeface = customTypeface,
            onMessageChange = viewModel::updateMessage,
            sendMessage = { message, emojiIndex ->
                viewModel.sendMessage(message, emojiIndex) {
                    // Runs only when the view model invokes `onComplete`, so a null or blank
                    // message leaves the screen open.
                    finish()
                }
            }
        )

        // Placed after the content in the Box so it draws on top, and `statusBarsPadding` keeps it
        // clear of the status bar.
        IconButton(
            modifier = Modifier
                .padding(4.dp)
                .statusBarsPadding(),
            onClick = {
                eventTracker.track(AnalyticsEvent.MatchDismissed)

                finish()
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = stringResource(id = R.string.button_close),
                tint = Color.White
            )
        }
    }
}
