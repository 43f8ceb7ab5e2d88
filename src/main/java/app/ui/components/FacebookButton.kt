/*
 * Draws a 52dp-high text button for a sign-in action that calls onClick when tapped. Its
 * background and border come from colour resources and share the theme's button shape. The
 * background is at 75% alpha and the border is 1dp wide. Inside, an icon is followed by an 8dp gap
 * and the label in white, uppercased with the default locale.
 */
package app.ui.components

import app.theme2.button

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.buttonText
import com.mirelix.lavendr.R
import java.util.Locale

@Composable
fun FacebookButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Content padding is zero, so the icon and label are placed only by the row's own spacing.
    TextButton(
        onClick, modifier
            .height(52.dp)
            .background(
                colorResource(R.color.facebook_button_background).copy(alpha = 0.75f),
                MaterialTheme.shapes.button
            )
            .border(1.dp, colorResource(R.color.facebook_button_border), MaterialTheme.shapes.button),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The icon's content description is the same text as the label, so it is announced with
        // the button's words.
        Icon(
            painter = painterResource(id = R.drawable.ic_facebook),
            contentDescription = text,
            tint = colorResource(id = R.color.facebook_button_icon)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text.uppercase(Locale.getDefault()),
            Modifier.align(Alignment.CenterVertically),
            color = Color.White,
            style = MaterialTheme.typography.buttonText
        )
    }
}
