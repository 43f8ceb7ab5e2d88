package app.ui.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton as MaterialTextButton
import androidx.compose.runtime.Composable

/**
 * A plain alert with a title, a message and one OK button; OK and a dismiss request both call
 * onOkClick.
 */
@Composable
fun InfoDialog(title: String, message: String, onOkClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onOkClick,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { MaterialTextButton(onClick = onOkClick, content = SimpleDialogSingletons.dialogButtonLambda) },
    )
}
