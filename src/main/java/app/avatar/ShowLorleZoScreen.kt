/*
 * Renders a screen that collects view state from the view model, shows a flat top bar with a back
 * button, and crossfades between a loading indicator and the content composable. ShowLorleZoScreen
 * collects the state and passes it, with the five callbacks, to the private body. The body handles
 * none of the events itself and only forwards them. The back callback serves both the top bar and
 * the content.
 */
package app.avatar

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.richtext.LoadingState
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import app.avatar.icons.AppIcons
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2

@Composable
fun ShowLorleZoScreen(
    viewModel: PowerMessagesViewModel2,
    onBackPressed: () -> Unit,
    onMatchAndChat: () -> Unit,
    onCheckoutProfile: () -> Unit,
    onOpenChat: () -> Unit,
    onDeclineAndDislike: () -> Unit,
) {
    // Collecting here, at the public entry point, keeps the body a plain function of
    // ShowLorleZoViewState, and each newly emitted state recomposes the body.
    val state = viewModel.uiState.collectAsState()

    LorleZoBody(
        state = state.value,
        onBackPressed = onBackPressed,
        onMatchAndChat = onMatchAndChat,
        onCheckoutProfile = onCheckoutProfile,
        onOpenChat = onOpenChat,
        onDeclineAndDislike = onDeclineAndDislike,
    )
}

@Composable
private fun LorleZoBody(
    state: ShowLorleZoViewState,
    onBackPressed: () -> Unit,
    onMatchAndChat: () -> Unit,
    onCheckoutProfile: () -> Unit,
    onOpenChat: () -> Unit,
    onDeclineAndDislike: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopAppBar(
            title = ToolbarIcons.topBarTitle(),
            navigationIcon = {
                IconButton(
                    onClick = onBackPressed,
                    content = ToolbarIcons.backButtonIcon(),
                )
            },
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp,
        )
        // The fade depends only on screenLoading, so changes to messageLoading inside the content
        // do not trigger it, and the label only names the animation for tooling.
        Crossfade(targetState = state.screenLoading, label = "Loading") {
            if (it) {
                LoadingState()
            } else {
                ShowLorleZoContent(
                    viewState = state,
                    onMatchAndChat = onMatchAndChat,
                    onCheckoutProfile = onCheckoutProfile,
                    onOpenChat = onOpenChat,
                    onBackPressed = onBackPressed,
                    onDeclineAndDislike = onDeclineAndDislike,
                )
            }
        }
    }
}

/** The top bar's title and back arrow. */
private object ToolbarIcons {
    /**
     * Returning lambdas lets the slot parameters of TopAppBar and IconButton take these directly,
     * and the title text comes from a string resource.
     */
    fun topBarTitle(): @Composable () -> Unit = { Text(stringResource(R.string.power_message_title)) }

    fun backButtonIcon(): @Composable () -> Unit = { AppIcons.Back() }
}
