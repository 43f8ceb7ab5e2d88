/*
 * Renders text in which each segment wrapped in underscores gets spanStyle, and calls action when
 * a tap lands in the first such segment. It splits on "_", styles every odd-indexed piece and
 * records that piece's start and end offsets. The click handler then tests taps against the first
 * pair of offsets.
 */
package app.ui.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import app.theme2.colorCtaBlue

@Composable
fun TextWithAction(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    spanStyle: SpanStyle = SpanStyle(
        color = MaterialTheme.colors.colorCtaBlue,
        textDecoration = TextDecoration.Underline
    ),
    action: () -> Unit
) {
    // Odd segments between "_" markers are styled; the first one's range is clickable.
    val range = mutableListOf<Int>()
    val annotatedString = buildAnnotatedString{
        // For example, "Tap _here_ now" splits into "Tap ", "here" and " now", so only "here" is
        // styled and range becomes [4, 8].
        text.split("_").forEachIndexed { idx, partOfString ->
            if (idx%2!=0){
                // The length of the text built so far equals the offset that ClickableText will
                // report, so both values share one coordinate system.
                range.add(this.length)
                withStyle(spanStyle){
                    append(partOfString)
                }
                range.add(this.length)
            }else{
                append(partOfString)
            }
        }
    }
    // The bounds are inclusive, so taps at offsets 4 through 8 fire. If the text has no
    // underscore, range stays empty and taps do nothing.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            if (range.size >= 2 && offset <= range[1] && range[0] <= offset) action()
        }
    )
}
