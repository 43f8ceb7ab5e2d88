/*
 * Shows caller content in a full-screen dialog whose surface sits at the bottom edge, but only
 * while showDialog is true. The caller owns that flag, and both ways of closing the dialog pass
 * false to setShowDialog: the dialog's own dismiss request and a tap on the backdrop around the
 * surface.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.richtext.clipToSurface
import app.richtext.noIndicationClickable

@Composable
fun BottomDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    if (showDialog) {
        // Turning off the platform default width lets the dialog window span the whole screen, so
        // the backdrop Box can fill it edge to edge.
        Dialog(
            onDismissRequest = { setShowDialog(false) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // This Box fills the window and acts as the tappable backdrop that closes the dialog.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .noIndicationClickable {
                        setShowDialog(false)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Aligning to BottomCenter overrides the Box's TopStart default, so the full-width
                // surface rests on the bottom edge.
                Surface(
                    color = MaterialTheme.colors.surface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .clipToSurface()
                ) {
                    content()
                }
            }

        }
    }
}
