/*
 * Provides an always-enabled text button whose upper-cased label carries its own 16 dp padding.
 * The button's content padding is zero, so the padded label sets the clickable area, which is
 * clipped to the theme button shape.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme2.button
import app.theme2.buttonText
import app.theme2.textButtonColor
import java.util.Locale

/**
 * The label's color comes from textColor, which defaults to the theme's textButtonColor extension.
 * The colors parameter sets the button's own colors.
 */
@Composable
fun SurgeTextButton(text: String,
               modifier: Modifier = Modifier,
               colors: ButtonColors = ButtonDefaults.textButtonColors(),
               textColor: Color = MaterialTheme.colors.textButtonColor,
               onClick: () -> Unit) {
    // enabled is fixed to true, so this button never shows a disabled state. The caller's modifier
    // is applied before the clip.
    TextButton(
            onClick = onClick,
            modifier = modifier.clip(MaterialTheme.shapes.button),
            enabled = true,
            colors = colors,
            contentPadding = PaddingValues(0.dp)
    ) {
        // Padding sits on the Text instead of the content padding, so the 16 dp lies inside the
        // label's bounds within the clipped button.
        Text(
                text = text.uppercase(Locale.getDefault()),
                modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(16.dp),
                color = textColor,
                style = MaterialTheme.typography.buttonText
        )
    }
}
