package app.ui.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/** A message with a title and one OK button, which also answers a dismiss. */
@Composable
fun InfoDialog(title: String, message: String, onOkClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onOkClick,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onOkClick, content = SimpleDialogSingletons.dialogButtonLambda) },
    )
}
