/*
 * Lays out a centered dialog body: an image slot, a title, a description, then a positive and a
 * negative button stacked vertically. BottomDialog turns a plain description string into a styled
 * Text and passes everything to BottomDialogContent. BottomDialogContent owns the layout and takes
 * any composable as its description. The positive button is given the caller's action and the
 * negative button is given dismiss.
 */
package swiping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.richtext.boldText
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.TextButton
import app.ui.components.TextButton

@Composable
fun BottomDialog(
    positiveButtonAction: () -> Unit,
    image: @Composable () -> Unit,
    title: String,
    description: String,
    positiveButtonText: String,
    negativeButtonText: String,
    dismiss: () -> Unit
) {
    BottomDialogContent(
        positiveButtonAction,
        image,
        title,
        {
            // The two padding calls add up to 8dp above and 48dp on each side. This sits inside
            // the Column's own 30dp horizontal padding.
            Text(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 48.dp),
                text = description.boldText(),
                color = MaterialTheme.colors.textColorSecondary,
                style = MaterialTheme.typography.paragraph.copy(lineHeight = 23.sp)
            )
        },
        positiveButtonText,
        negativeButtonText,
        dismiss
    )
}

@Composable
fun BottomDialogContent(
    positiveButtonAction: () -> Unit,
    image: @Composable () -> Unit,
    title: String,
    description: @Composable () -> Unit,
    positiveButtonText: String,
    negativeButtonText: String,
    dismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = 30.dp,
                vertical = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The image slot comes first, and its size depends only on what the caller draws.
        image.invoke()

        Spacer(Modifier.height(16.dp))

        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        description.invoke()

        Spacer(Modifier.height(24.dp))

        // Unlike the negative button, no fillMaxWidth is passed here, so this button's width comes
        // from TextButton's own defaults.
        TextButton(
            text = positiveButtonText,
            onClick = positiveButtonAction
        )

        Spacer(Modifier.height(4.dp))

        TextButton(
            text = negativeButtonText,
            modifier = Modifier.fillMaxWidth(),
            onClick = dismiss
        )
    }
}
