package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * The app's primary call-to-action: a full-width button in the theme's primary colour with an
 * upper-case label (see BaseButton).
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colors.onPrimary,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit,
) {
    BaseButton(
        text = text,
        backgroundBrush = SolidColor(MaterialTheme.colors.primary),
        enabled = enabled,
        modifier = modifier,
        color = textColor,
        icon = icon,
        onClick = onClick,
    )
}
