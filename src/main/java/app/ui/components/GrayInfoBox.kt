/*
 * Shows a short message in a rounded box with the theme's info-box background. An icon tinted with
 * the onBackground color comes first, then the text in the paragraph style at 15sp, aligned to the
 * start.
 */
package app.ui.components

import app.theme2.infoBoxColorBackground
import app.theme2.paragraph

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mirelix.lavendr.R

@Composable
fun GrayInfoBox(
    text: String,
    modifier: Modifier = Modifier
) {
    val colors = MaterialTheme.colors

    // Clip comes before background so the fill follows the 4dp rounded corners. Padding comes last
    // so it insets the icon and text inside the colored area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colors.infoBoxColorBackground)
            .padding(16.dp, 16.dp, 16.dp, 16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.R2),
            contentDescription = "",
            modifier = Modifier.padding(0.dp, 2.dp, 10.dp, 0.dp),
            colorFilter = ColorFilter.tint(colors.onBackground)
        )

        Text(
            text = text,
            style = MaterialTheme.typography.paragraph.copy(
                fontSize = 15.sp,
                textAlign = TextAlign.Start
            )
        )
    }
}
