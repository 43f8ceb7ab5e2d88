/*
 * Builds one onboarding step that asks the user to verify their email address. A top bar with back
 * and next callbacks shows the onboarding progress, and the shared email verification content sits
 * below it. The open-mail, resend, dismiss-limit and change-email callbacks from
 * EmailVerificationActions are passed straight into that content, and a verification email is
 * requested when the screen appears.
 */
package ui.onboarding.guide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components.SimpleTopBar
import emailverification.EmailVerificationViewState
import emailverification.EmailVerificationDialogContent
import onboarding.OnboardingProgressbar

@Composable
fun OnboardingEmailVerificationScreen(
    emailViewState: EmailVerificationViewState,
    emailVerificationActions: EmailVerificationActions,
    progress: Float,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar's action triggers onNextClick, and the progress bar is passed in as the bar's
        // content.
        SimpleTopBar(onBack = onBackClick, onAction = onNextClick) {
            OnboardingProgressbar(progress = progress)
        }
        // The large layout fills the onboarding step; the dialog fragment uses the compact one.
        EmailVerificationDialogContent(
            viewState = emailViewState,
            onOpenMailApp = emailVerificationActions.onOpenMailApp,
            onResendClick = emailVerificationActions.onResendClick,
            onDismissLimitReachedDialog = emailVerificationActions.onDismissLimitReachedDialog,
            onChangeEmailClick = emailVerificationActions.onChangeEmailClick,
            isLarge = true,
        )
    }

    // Keyed on Unit, so the email is sent once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        emailVerificationActions.sendEmailVerification()
    }
}
