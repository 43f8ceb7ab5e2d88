/*
 * Provides one shared decoration lambda for a date text field, which wraps the inner text field in
 * a centered box.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DateTextFieldSingletons {
    /**
     * The box shrinks to the minimum intrinsic width of its content and adds 12dp of padding above
     * and below.
     */
    val content: @Composable (innerTextField: @Composable () -> Unit) -> Unit = {
        Box(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            it()
        }
    }
}
