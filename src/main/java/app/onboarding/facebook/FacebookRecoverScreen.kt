/*
 * Crossfades between the recovery form, a loading indicator and the done screen according to
 * viewState.screenState, passing the view state's email and the caller's callbacks down to
 * whichever one is shown.
 */
package app.onboarding.facebook

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import app.richtext.LoadingState

@Composable
fun FacebookRecoverScreen(
    viewState: FacebookRecoverViewState,
    onEmailChangeWithValidation: (email: String) -> Int?,
    onSendEmail: () -> Unit,
    onLoginClick: () -> Unit,
    onBackClick: () -> Unit
) {
    Crossfade(targetState = viewState.screenState) { screenState ->
        when (screenState) {
            LoadState2.Initial -> FacebookRecoverContent(
                email = viewState.email,
                onEmailChangeWithValidation = onEmailChangeWithValidation,
                onSendEmail = onSendEmail,
                onBackClick = onBackClick
            )
            LoadState2.Loading -> LoadingState()
            // The done screen shows the same email the form edited; any other LoadState2 value
            // falls through to an empty branch and draws nothing.
            LoadState2.Done -> {showDone(email = viewState.email, onBackClick = onBackClick, onLoginClick = onLoginClick)}
            else -> { }
        }
    }
}
