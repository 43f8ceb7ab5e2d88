/*
 * Places FacebookUnavailableContent inside a BottomDialog whose visibility the caller controls
 * through showDialog and setShowDialog, and passes both action callbacks through unchanged.
 */
package app.onboarding.facebook

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import app.ui.components.BottomDialog

@Composable
fun FacebookUnavailableDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    onEmailSignUp: () -> Unit,
    onRecoverAccount: () -> Unit
) {
    BottomDialog(showDialog, setShowDialog) {

        FacebookUnavailableContent(
            onEmailSignUp = onEmailSignUp,
            onRecoverAccount = onRecoverAccount
        )

        // Launched once when the content enters composition; does no work.
        LaunchedEffect(Unit) {

        }
    }
}
