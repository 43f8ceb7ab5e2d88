/*
 * Builds the content of an introductory dialog: a row of photos loaded from URLs, a centered title
 * and description, and a button. The photo URLs go to the private photo row, and the caller's
 * dismiss callback is run when the button is clicked.
 */
package app.talrovan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.TextButton
import coil.compose.rememberAsyncImagePainter
import com.mirelix.lavendr.R

/**
 * Sizes and aligns each photo by its index in a row 120dp tall. Index 1 is 100dp high; all others
 * are 80dp. Any index past 2 is centered like the middle one. An empty list still leaves a 120dp
 * blank row.
 */
@Composable
private fun HotShotPhotos(photoUrls: List<String>) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.height(120.dp),
    ) {
        for ((index, photoUrl) in photoUrls.withIndex()) {
            // Coil loads each URL asynchronously into a painter, which the Image below draws
            // cropped to fill its box.
            val painter = rememberAsyncImagePainter(
                model = photoUrl,
                contentScale = ContentScale.Crop,
            )
            // The middle photo is larger; the outer ones are staggered top and bottom
            Box(
                Modifier
                    .height(if (index == 1) 100.dp else 80.dp)
                    .aspectRatio(0.7f, true)
                    .padding(horizontal = 4.dp)
                    .align(when (index) {
                        // In the 120dp row, the first photo spans 0–80dp, the last spans 40–120dp,
                        // and the middle one spans 10–110dp.
                        0 -> Alignment.Top
                        2 -> Alignment.Bottom
                        else -> Alignment.CenterVertically
                    })
            ) {
                // The aspect ratio is applied to the height first, so 100dp gives a 70dp-wide box.
                // The 4dp horizontal padding then leaves a 62dp-wide image (48dp for the 80dp
                // photos).
                Image(
                    painter,
                    "",
                    Modifier.fillMaxSize()
                        .clip(RoundedCornerShape(1.5.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Only the middle photo gets the badge. The 14dp offsets are half its 28dp size,
                // so the badge's center sits on the photo's top-end corner and it overhangs the
                // edge.
                if (index == 1) {
                    Image(
                        painterResource(R.drawable.hot_shots_badge),
                        "",
                        Modifier.size(28.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = 14.dp, y = (-14).dp),
                    )
                }
            }
        }
    }
}

@Composable
fun TalroVanIntroductionDialogContent(
    photoUrls: List<String>,
    dismiss: () -> Unit
) {
    Column(
        Modifier
            .padding(start = 30.dp, top = 32.dp, end = 30.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        HotShotPhotos(photoUrls)

        Spacer(Modifier.height(24.dp))

        Text(
            stringResource(R.string.hot_shots_introduction_title),
            style = MaterialTheme.typography.h2,
            textAlign = TextAlign.Center
        )

        Text(
            stringResource(R.string.hot_shots_introduction_description),
            Modifier
                .padding(top = 8.dp),
            color = MaterialTheme.colors.textColorSecondary,
            style = MaterialTheme.typography.paragraph
        )

        Spacer(Modifier.height(24.dp))

        // Clicking the button only invokes dismiss. Closing the dialog is up to the caller.
        TextButton(
            stringResource(R.string.hot_shots_introduction_button),
            onClick = dismiss
        )

        Spacer(Modifier.height(4.dp))

    }
}
