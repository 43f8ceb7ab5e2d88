package app.richtext

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * The text with each <b>...</b> part set in bold and the tags removed.
 */
fun String.boldText(): AnnotatedString = buildAnnotatedString {
    split("<b>").forEachIndexed { index, part ->
        if (index == 0) append(part) else {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(part.substringBefore("</b>")) }
            append(part.substringAfter("</b>", ""))
        }
    }
}
