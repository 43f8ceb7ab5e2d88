/*
 * Shows the face-photo prompt in a bottom dialog whose visibility the caller owns. Each button
 * runs its callback first, then closes the dialog with setShowDialog(false).
 */
package ui.onboarding.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.components.BottomDialog
import swiping.BottomFacePicDialogContent

@Composable
fun OnboardingFacePicDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    onUploadPhoto: () -> Unit,
    onLater: () -> Unit,
    trackScreen: () -> Unit,
) {
    BottomDialog(showDialog, setShowDialog) {
        BottomFacePicDialogContent(
            positiveButtonAction = {
                onUploadPhoto()
                setShowDialog(false)
            },
            dismiss = {
                onLater()
                setShowDialog(false)
            },
        )
        // Keyed on Unit, so tracking runs once per entry into composition, not per recomposition.
        LaunchedEffect(Unit) {
            trackScreen()
        }
    }
}
