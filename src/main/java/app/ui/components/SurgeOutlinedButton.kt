/*
 * Renders an outlined button with an upper-cased label and an optional leading icon. One color
 * value drives the border, the icon tint and the label color together. By default the button is
 * enabled and uses the theme's primary color.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.buttonText
import java.util.Locale

/**
 * The color default is read from MaterialTheme when the button composes, so it follows the current
 * theme.
 */
@Composable
fun SurgeOutlinedButton(text: String,
                   modifier: Modifier = Modifier,
                   color: Color = MaterialTheme.colors.primary,
                   enabled: Boolean = true,
                   @DrawableRes icon: Int? = null,
                   onClick: () -> Unit) {
    // The border is 1 dp wide in color, and padding is 24 dp horizontally and 10 dp vertically.
    // Width follows the content unless the modifier sets it.
    OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            border = BorderStroke(1.dp, color),
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp)
    ) {
        // The icon and its spacer appear only when an icon resource is given.
        if (icon != null) {
            // The icon is tinted with color and takes the label text as its content description.
            Icon(
                    painter = painterResource(icon),
                    contentDescription = text,
                    tint = color
            )
            // Keeps an 8 dp gap before the label.
            Spacer(Modifier.width(8.dp))
        }
        // The label is upper-cased with the default locale and centered vertically against the
        // icon.
        Text(
                text = text.uppercase(Locale.getDefault()),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = color,
                style = MaterialTheme.typography.buttonText
        )
    }
}
