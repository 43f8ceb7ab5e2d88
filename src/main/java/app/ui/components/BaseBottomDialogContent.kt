/*
 * Lays out the body of a bottom dialog as a centered column: an optional image, a title, a
 * description, then up to two actions. The primary button appears only when onCtaClick is
 * non-null, and useGoldButton picks GoldButton or SurgeOutlinedButton for it. The secondary
 * TextButton appears only when onSecondaryClick is non-null. A null label falls back to an empty
 * string, so a handler without text still renders a blank button.
 */
package app.ui.components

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.theme2.textColorSecondary

@Composable
fun BaseBottomDialogContent(
    imageRes: Int?,
    imageSize: Dp = 100.dp,
    title: String,
    description: String,
    onCtaClick: (() -> Unit)?,
    ctaButtonText: String?,
    useGoldButton: Boolean = false,
    onSecondaryClick: (() -> Unit)?,
    secondaryButtonText: String?,
) {
    Column(
        modifier = Modifier
            .padding(
                start = 30.dp,
                end = 30.dp,
                top = 32.dp,
                bottom = 16.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // When imageRes is null, both the image and its 24dp gap are skipped, so the title sits
        // directly under the 32dp top padding.
        imageRes?.let{
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(imageSize)
            )
            Spacer(Modifier.height(24.dp))
        }

        Text(
            text = title,
            style = MaterialTheme.typography.h2,
            textAlign = TextAlign.Center
        )
        Text(
            text = description,
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.paragraph,
            color = MaterialTheme.colors.textColorSecondary
        )

        // This gap is emitted even when neither action is shown, leaving 24dp plus the 16dp bottom
        // padding below the description.
        Spacer(Modifier.height(24.dp))
        if (onCtaClick != null) {
            if (useGoldButton) {
                GoldButton(
                    text = ctaButtonText ?: "",
                    onClick = onCtaClick
                )
            } else {
                SurgeOutlinedButton(
                    text = ctaButtonText ?: "",
                    onClick = onCtaClick
                )
            }
            // Separates the primary button from the secondary one, and is emitted even when no
            // secondary button follows.
            Spacer(Modifier.height(4.dp))
        }

        if (onSecondaryClick != null) {
            TextButton(
                text = secondaryButtonText ?: "",
                onClick = onSecondaryClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
