package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * The app's Compose theme: Material light or dark colours following the night mode the
 * ThemeManager set. Without applyMaterialTheme the content keeps the surrounding theme.
 */
@Composable
fun ThemeWrapper(
    applyMaterialTheme: Boolean,
    content: @Composable () -> Unit,
) {
    if (applyMaterialTheme) {
        MaterialTheme(colors = if (isSystemInDarkTheme()) darkColors() else lightColors(), content = content)
    } else {
        content()
    }
}
