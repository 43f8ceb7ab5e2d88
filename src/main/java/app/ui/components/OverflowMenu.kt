package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

private val LocalCloseMenu = staticCompositionLocalOf<() -> Unit> { {} }

/** The three-dot button of a top bar; its items open below it, and choosing one closes the menu. */
@Composable
fun OverflowMenu(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        IconButton(onClick = { expanded = true }, content = OverflowMenuSingletons.iconLambda)
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            CompositionLocalProvider(LocalCloseMenu provides { expanded = false }) {
                content()
            }
        }
    }
}

@Composable
fun OverflowMenuItem(text: String, onClick: () -> Unit) {
    val close = LocalCloseMenu.current
    DropdownMenuItem(onClick = {
        close()
        onClick()
    }) {
        Text(text)
    }
}
