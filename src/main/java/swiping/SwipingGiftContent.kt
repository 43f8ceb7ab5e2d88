/*
 * Lays out a centered column with an image, a title, secondary body text and a full-width button.
 * Pressing the button only calls onDismiss, so the caller decides what closing means. One string
 * resource is both the image's accessibility description and the title, so changing it changes
 * both.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.theme2.textColorSecondary
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun SwipingGiftContent(onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is 100 dp, matching the size of the icon in RewindPremiumDialogSingletons.
        Image(
            painter = painterResource(R.drawable.m1),
            contentDescription = stringResource(R.string.ld),
            modifier = Modifier.size(100.dp)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.ld),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        // The body text sets no textAlign, so wrapped lines keep the default start alignment while
        // the column centers the block.
        Text(
            text = stringResource(R.string.kd),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colors.textColorSecondary,
            style = MaterialTheme.typography.paragraph
        )

        // The 24 dp spacer separates the button from the text, compared with the 16 dp gap under
        // the image.
        Spacer(Modifier.height(24.dp))

        // fillMaxWidth spans the column's width inside its 16 dp padding.
        TextButton(
            text = stringResource(R.string.jd),
            modifier = Modifier.fillMaxWidth(),
            onClick = onDismiss
        )
    }
}
