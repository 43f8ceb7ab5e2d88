/*
 * Picks which step of the Korean identity flow to draw by switching on viewState.screen, with one
 * branch for each OnboardingStep value handled here. Callbacks are handed unchanged to the step
 * that uses them. The WebViewClient and URL reach only the Web step.
 */
package app.calnelin

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import app.richtext.ErrorState
import app.richtext.LoadingState

object KoreaIdentityVerificationScreen {
    @Composable
    fun showVerificationScreen(
        viewState: KoreaIdentityViewState,
        webClient: WebViewClient,
        verificationUrl: String,
        onVerifyClick: () -> Unit,
        contactSupport: () -> Unit,
        onRetryClick: () -> Unit,
        onUnderageClose: () -> Unit,
    ) {
        // Only screen is read here; webLoading and verificationSuccessful do not change which step
        // is drawn.
        when (viewState.screen) {
            OnboardingStep.Intro -> KoreaIdentityIntro(onVerifyClick, contactSupport)
            OnboardingStep.Web -> {
                ListStateBindingBase.showWeb(verificationUrl, webClient)
            }
            OnboardingStep.Loading -> {
                LoadingState()
            }
            OnboardingStep.Underage -> {
                KoreaIdentityUnderageScreen.showUnderageScreen(contactSupport, onUnderageClose)
            }
            OnboardingStep.Error -> {
                ErrorState(onRetry = onRetryClick)
            }
        }
    }
}
