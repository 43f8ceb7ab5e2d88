/*
 * Holds one shared composable lambda for a dialog's button row. It reads a string resource at
 * composition time and shows it in medium weight, in the theme's colorCtaBlue.
 */
package app.ui.components

import app.theme2.colorCtaBlue

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.mirelix.lavendr.R

object SimpleDialogSingletons {
    // Upper-cased label of the dialog's text button.
    val dialogButtonLambda: @Composable RowScope.() -> Unit = {
        val buttonText = stringResource(R.string.H).uppercase()
        Text(
            text = buttonText,
            color = MaterialTheme.colors.colorCtaBlue,
            fontWeight = FontWeight.Medium,
        )
    }
}
