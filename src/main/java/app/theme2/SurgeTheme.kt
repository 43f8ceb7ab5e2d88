/*
 * Wraps content in ThemeWrapper with the Material theme switch turned on.
 */
package app.theme2

import androidx.compose.runtime.Composable

@Composable
fun SurgeComposeTheme(
    content: @Composable () -> Unit
) {
    ThemeWrapper(
        applyMaterialTheme = true,
        content = content,
    )
}
