/*
 * Holds text input, name, optional photo URL and a progress flag; only name has no default.
 */
package app.avatar

import androidx.compose.ui.text.input.TextFieldValue

data class SendLorleZoViewState(
    val textFieldValue: TextFieldValue = TextFieldValue(),
    val name: String,
    val photoUrl: String? = null,
    val showProgress: Boolean = false,
)
