package app.time

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Formats an access token as the value of an Authorization header.
 */
object AccountIdHasher {
    @JvmStatic
    fun hash(token: String?): String = "Bearer $token"

    /** [text] with each occurrence of [part] in bold, and in [color] when one is given. */
    @JvmStatic
    fun highlight(text: String, part: String, color: Int?): CharSequence {
        val spannable = SpannableString(text)
        var start = if (part.isEmpty()) -1 else text.indexOf(part)
        while (start >= 0) {
            val end = start + part.length
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            color?.let { spannable.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            start = text.indexOf(part, end)
        }
        return spannable
    }
}

fun String?.hash(): String = AccountIdHasher.hash(this)
