/*
 * Shows raw date digits as a masked date with slashes, and fills the remaining positions with a
 * coloured placeholder in the order chosen by dayFirst. The digits are capped at eight.
 * DateOffsetMapping moves cursor positions past the inserted slashes.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class DateVisualTransformation(private val dayFirst: Boolean, private val color: Color) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val placeholder = if (dayFirst) "DD/MM/YYYY" else "MM/DD/YYYY"
        return applyDateMask(text, placeholder)
    }

    private class DateOffsetMapping : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Example: raw offset 2 becomes 3, which is past the first slash, and offset 4 becomes
            // 6.
            return when {
                // Before first separator
                offset <= 1 -> offset
                // Before second separator
                offset <= 3 -> offset + 1
                // Anything beyond the month
                offset <= 8 -> offset + 2
                // Fixed position when the length is exceeded
                else -> 10
            }
        }

        override fun transformedToOriginal(offset: Int): Int = 0
    }

    private fun applyDateMask(value: AnnotatedString, placeholder: String): TransformedText {
        val trimmed = if (value.text.length >= 8) value.text.slice(0..7) else value.text

        var date = ""

        // A slash goes after indices 1 and 3, so "0503" becomes "05/03/".
        for (i in trimmed.indices) {
            date += trimmed[i]
            if (i % 2 == 1 && i < 4) date += "/"
        }

        val annotatedString = with(AnnotatedString.Builder()) {
            append(date)

            pushStyle(SpanStyle(color = color))
            // The placeholder's tail from the masked length is added in the hint colour. For "050"
            // the text "05/0" is followed by "M/YYYY".
            append(placeholder.substring(startIndex = date.length))
            pop()

            toAnnotatedString()
        }

        return TransformedText(annotatedString, DateOffsetMapping())
    }
}
