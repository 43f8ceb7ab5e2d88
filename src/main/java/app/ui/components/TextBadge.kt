/*
 * Draws small uppercase text badges in Compose. Each badge clips the caller's modifier to a
 * 1dp-rounded rectangle and fills it. Padding is added last, so the fill also covers the padded
 * area around the text. The outlined badge fills with a horizontal gradient and draws its border
 * with the same colors reversed. The gold variant only supplies two color resources, the primary
 * badge takes its colors from the theme, and the relation badge takes explicit colors and keeps
 * its text on one line.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme2.badgePills
import com.mirelix.lavendr.R

@Composable
fun GoldOutlinedTextBadge(text: String, modifier: Modifier = Modifier, color: Color = Color.Black) {
    // The colors are passed as y then x, and this order sets which color is on the left of the
    // gradient.
    OutlinedTextBadge(
        text, listOf(colorResource(R.color.y), colorResource(R.color.x)), modifier, color
    )
}

@Composable
fun OutlinedTextBadge(
    text: String, colors: List<Color>, modifier: Modifier = Modifier, color: Color = Color.Black
) {
    val textUpper = text.uppercase()
    val badgeStyle = MaterialTheme.typography.badgePills
    // The border gradient is the reverse of the fill. For colors [A, B], the fill runs A to B and
    // the border runs B to A.
    val badge = modifier
        .clip(RoundedCornerShape(1.dp))
        .background(
            Brush.horizontalGradient(colors)
        )
        .border(1.dp, Brush.horizontalGradient(colors.reversed()), RoundedCornerShape(1.dp))
    // Top padding is 1.5dp and bottom padding is 2.5dp, so the text sits slightly above the
    // vertical center.
    Text(
        text = textUpper,
        modifier = badge.padding(start = 5.dp, top = 1.5.dp, bottom = 2.5.dp, end = 5.dp),
        color = color,
        style = badgeStyle
    )
}

@Composable
fun PrimaryTextBadge(text: String, modifier: Modifier = Modifier) {
    val textUpper = text.uppercase()
    // The text uses the theme background color on an onBackground fill, which inverts the usual
    // theme pairing.
    val color = MaterialTheme.colors.background
    val badgeStyle = MaterialTheme.typography.badgePills
    val badge: Modifier = modifier
        .clip(RoundedCornerShape(1.dp))
        .background(MaterialTheme.colors.onBackground)
    Text(
        text = textUpper,
        modifier = badge.padding(start = 5.dp, top = 1.5.dp, bottom = 2.5.dp, end = 5.dp),
        color = color, style = badgeStyle
    )
}

@Composable
fun RelationBadge(
    text: String,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.badgePills
) {
    val textUpper = text.uppercase()
    val badge = modifier
        .clip(RoundedCornerShape(1.dp))
        .background(color)
    // softWrap=false together with maxLines=1 keeps the text on a single line, so long text ends
    // in an ellipsis instead of wrapping.
    Text(
        text = textUpper,
        modifier = badge.padding(start = 5.dp, top = 1.5.dp, bottom = 2.5.dp, end = 5.dp),
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = style
    )
}
