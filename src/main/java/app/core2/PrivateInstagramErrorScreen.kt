/*
 * Shows a full-screen error layout whose back icon at the top and button at the bottom both call
 * the same onClick callback. The outer column spreads four children down the screen: the icon row,
 * an image, a title and body text block, and the button. Every text comes from string resources,
 * and the title is upper-cased before display.
 */
package app.core2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun PrivateInstagramErrorScreen(onClick: () -> Unit) {
    // SpaceBetween pins the icon row to the top and the button to the bottom, then splits the
    // leftover height evenly around the image and the text block.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With a null contentDescription, screen readers get no label for this tappable icon.
            Icon(painterResource(R.drawable.R0), contentDescription = null,
                modifier = Modifier.clickable(onClick = onClick))
        }

        Image(painterResource(R.drawable.n3), contentDescription = null)

        // The column aligns its children to the start, while TextAlign.Center only centers lines
        // inside each Text's own width, so it shows mainly when text wraps.
        Column(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kotlin's uppercase() ignores the device locale, so case mapping does not change with
            // the user's language.
            Text(stringResource(R.string.z7).uppercase(), style = MaterialTheme.typography.h1, textAlign = TextAlign.Center)
            Text(stringResource(R.string.A7), style = MaterialTheme.typography.paragraph, textAlign = TextAlign.Center)
        }

        // Wrapping onClick in a lambda still runs the same callback as the top icon.
        TextButton(text = stringResource(R.string.U3), onClick = { onClick() })
    }
}
