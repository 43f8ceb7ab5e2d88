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

/**
 * The text with each occurrence of part, in any letter case, set in bold.
 */
fun boldDelimiters(text: String, part: String): AnnotatedString = buildAnnotatedString {
    var start = 0
    while (part.isNotEmpty()) {
        val index = text.indexOf(part, start, ignoreCase = true)
        if (index < 0) break
        append(text.substring(start, index))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(text.substring(index, index + part.length)) }
        start = index + part.length
    }
    append(text.substring(start))
}
