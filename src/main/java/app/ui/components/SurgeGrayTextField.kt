/*
 * Wraps BasicTextField in a gray rounded container with an optional leading icon and a placeholder
 * hint. The caller owns the text: each edit goes to onTextChange and is only shown once the caller
 * passes it back as text. The decoration lambda draws the background and the icon, then places the
 * editable area that BasicTextField supplies.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.theme2.bodyRegular
import app.theme2.colorOnSecondaryBackground
import app.theme2.textColorSecondary

@Composable
fun SurgeGrayTextField(
    text: String,
    onTextChange: (String) -> Unit,
    hint: String,
    maxLines: Int = Int.MAX_VALUE,
    leadingIcon: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the BasicTextField itself, while the gray background and
    // padding belong to the decoration Row inside it.
    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier,
        textStyle = MaterialTheme.typography.bodyRegular,
        cursorBrush = SolidColor(MaterialTheme.colors.textColorSecondary),
        maxLines = maxLines
    ) { innerTextField ->
        Row(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colors.colorOnSecondaryBackground,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingIcon?.invoke()
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The hint appears only while text is empty. It sits in the same Box as the inner
                // text field, drawn beneath it, so the cursor lands over the start of the hint.
                if (text.isEmpty()) {
                    Text(
                        text = hint,
                        color = MaterialTheme.colors.textColorSecondary,
                        style = MaterialTheme.typography.bodyRegular
                    )
                }
                innerTextField()
            }
        }
    }
}
