package app.ui.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
<<<<<<< HEAD
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/** A message with a title and one OK button, which also answers a dismiss. */
=======
import androidx.compose.material.TextButton as MaterialTextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A plain alert with a title, a message and one OK button; OK and a dismiss request both call
 * onOkClick.
 */
>>>>>>> main
@Composable
fun InfoDialog(title: String, message: String, onOkClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onOkClick,
        title = { Text(title) },
        text = { Text(message) },
<<<<<<< HEAD
        confirmButton = { TextButton(onClick = onOkClick, content = SimpleDialogSingletons.dialogButtonLambda) },
=======
        confirmButton = { MaterialTextButton(onClick = onOkClick) { Text(stringResource(android.R.string.ok)) } },
>>>>>>> main
    )
}
