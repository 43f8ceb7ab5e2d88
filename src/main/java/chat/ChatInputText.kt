/*
 * A chat input row whose text is owned by the caller: the field shows `message` and reports each
 * edit through `onMessageChange`. A keyed effect turns edits into typing on/off signals, and the
 * send button passes the text to `onSend` and then asks the caller to clear it.
 */
package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.bodyRegular
import app.theme2.textColorSecondary
import com.mirelix.lavendr.R
import kotlinx.coroutines.delay

@Composable
fun ChatInputText(
    message: String,
    onSend: (String) -> Unit,
    isTyping: (Boolean) -> Unit,
    onMessageChange: (String) -> Unit,
) {
    // Report typing while the message changes, then stop after a second without changes
    LaunchedEffect (message) {
        // Blank text, such as the cleared field after a send, never reports typing but still
        // reports stopping after the delay.
        if (!message.isBlank()) {
            isTyping(true)
        }
        // Each new `message` cancels and restarts this effect, so stopping is reported only after
        // a full second without edits; with edits at 0 and 600 ms it comes at 1600 ms.
        delay(1000L)
        isTyping(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = message,
            onValueChange = onMessageChange,
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            textStyle = MaterialTheme.typography.bodyRegular,
            singleLine = false,
            cursorBrush = SolidColor(MaterialTheme.colors.textColorSecondary),
            decorationBox = { innerTextField ->
                // placeholder
                Box(contentAlignment = Alignment.TopStart) {
                    // The check is for empty, not blank, so whitespace-only text hides the
                    // placeholder while the send button stays disabled.
                    if (message.isEmpty()) {
                        Text(
                            stringResource(R.string.chat_input_placeholder),
                            color = MaterialTheme.colors.textColorSecondary,
                            style = MaterialTheme.typography.bodyRegular
                        )
                    }
                    // The field is drawn after the placeholder in the same Box, so the cursor sits
                    // on top of the hint.
                    innerTextField.invoke()
                }
            }
        )

        // Clearing after sending changes `message`, which restarts the typing effect.
        IconButton(
            enabled = !message.isBlank(),
            onClick = {
                onSend(message)
                onMessageChange("")
            },
            content = {
                Icon(Icons.Default.Send, contentDescription = null)
            }
        )

    }
}
