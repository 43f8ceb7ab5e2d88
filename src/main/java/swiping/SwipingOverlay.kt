/*
 * Draws a badge over a swiped card. The sign of offset picks the pass badge (red, top end) or the
 * like badge (green, top start). Both badges go through SwipingOverlayContent, which shows the
 * string resource in uppercase white text on a rounded colored background.
 */
package swiping

import app.theme2.colorCtaGreen
import app.theme2.colorCtaRed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

@Composable
private fun LikeOverlay(modifier: Modifier = Modifier) {
    SwipingOverlayContent(
        text = stringResource(R.string.like_overlay),
        color = MaterialTheme.colors.colorCtaGreen,
        modifier = modifier
    )
}

@Composable
private fun PassOverlay(modifier: Modifier = Modifier) {
    SwipingOverlayContent(
        text = stringResource(R.string.pass_overlay),
        color = MaterialTheme.colors.colorCtaRed,
        modifier = modifier
    )
}

@Composable
fun SwipingOverlay (offset : Float, modifier: Modifier = Modifier) {
    Box(
        modifier
            .padding(horizontal = 32.dp, vertical = 36.dp)
    ) {
        when { //we can only have a like or pass overlay which changes depending on offset
            // An offset of exactly 0 matches neither branch, so the padded Box stays empty. For
            // example, -12f shows the pass badge and 5f shows the like badge.
            offset < 0 -> PassOverlay(Modifier.align(Alignment.TopEnd))
            offset > 0 -> LikeOverlay(Modifier.align(Alignment.TopStart))
        }
    }
}
@Composable
private fun SwipingOverlayContent(
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Kotlin's uppercase() uses the root locale, so the badge text does not change with the device
    // language.
    val text = text.uppercase()
    // Clip comes before background so the fill gets the 2 dp rounded corners. Padding comes after
    // background so the color also covers the inner space around the text.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .background(color)
            .padding(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp,
                bottom = 4.dp
            ),
        color = Color.White,
        style = MaterialTheme.typography.h2
    )

}
