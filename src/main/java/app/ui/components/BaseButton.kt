/*
 * Draws a Material button with an upper-cased label and an optional leading icon. The caller
 * chooses the width, the enabled state, the text color and a brush. That brush is painted behind
 * the label text only, not behind the whole button. Shape and type style come from the theme's
 * button and buttonText extensions.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.button
import app.theme2.buttonText
import java.util.Locale

/**
 * Abstraction-round over standard button with {@link Text}
 */
@Composable
fun BaseButton(text: String,
               backgroundBrush: Brush,
               enabled: Boolean,
               modifier: Modifier = Modifier,
               color: Color = Color.Unspecified,
               @DrawableRes icon: Int? = null,
               fillMaxWidth: Boolean = true,
               onClick: () -> Unit) {
    // The caller's modifier comes first in the chain. Full width is added only when fillMaxWidth
    // is true, and the result is then clipped to the theme button shape. Content padding is 16 dp
    // on every side.
    Button(
            onClick = onClick,
            modifier = modifier
                    .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .clip(MaterialTheme.shapes.button),
            enabled = enabled,
            contentPadding = PaddingValues(16.dp)
    ) {
        // With no icon, neither the icon nor its spacer is emitted, so the label starts right at
        // the content padding.
        if (icon != null) {
            // The icon uses the label text as its content description and is always tinted
            // onPrimary, whatever the color parameter is.
            Icon(
                    painter = painterResource(icon),
                    contentDescription = text,
                    tint = MaterialTheme.colors.onPrimary
            )
            // Keeps an 8 dp gap between the icon and the label.
            Spacer(Modifier.width(8.dp))
        }
        // The label is upper-cased with the device's default locale, so casing can differ by
        // locale, as with the Turkish dotted i. The brush fills only the Text's own bounds.
        Text(
                text = text.uppercase(Locale.getDefault()),
                modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .background(backgroundBrush),
                color = color,
                style = MaterialTheme.typography.buttonText
        )
    }
}
