/*
 * Wraps BaseButton as a button filled with the theme's primary color and labeled in the theme's
 * textPremiumGold color. It passes the text, enabled state, modifier and click handler through
 * unchanged.
 */
package app.ui.components

import app.theme2.textPremiumGold

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor

@Composable
fun GoldButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    BaseButton(
        text,
        SolidColor(MaterialTheme.colors.primary),
        enabled,
        modifier,
        MaterialTheme.colors.textPremiumGold,
        onClick = onClick,
    )
}
