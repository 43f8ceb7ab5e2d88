/*
 * Provides a digits-only date entry field and the helpers that check and convert what is typed.
 * Each edit passes through the field's own filter, then through validatePartialDate, and only then
 * reaches the caller through onValueChange and onValidDate. parseDate turns a full eight-digit
 * string into a Date at UTC midnight, and formatDate turns a Date back into the same digit order.
 * The dayFirst flag must be the same across these calls, because it decides which two-digit
 * segment is read as day and which as month.
 */
package app.ui.components

import app.theme2.textFieldHint

import android.text.TextUtils
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import logging.Logger
import java.time.DateTimeException
import java.time.LocalDate
import java.time.ZoneId
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
fun DateTextField(
    value: String,
    onValidDate: (Date?) -> Unit,
    onValueChange: (String) -> Unit,
    onInvalidNumber: () -> Unit,
    modifier: Modifier = Modifier,
    onKeyboardDone: () -> Unit = {},
    dayFirst: Boolean = true,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colors.onBackground,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
    ),
    color: Color = MaterialTheme.colors.textFieldHint,
) {
    // Rebuilt on every recomposition, and it draws the slashes and the greyed placeholder over the
    // raw digits.
    val visualTransformation = DateVisualTransformation(dayFirst, color)
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Next
    )
    val keyboardActions = KeyboardActions(onAny = { onKeyboardDone() })

    // A rejected prefix never reaches onValueChange, so the shown value stays at its last accepted
    // text. onValidDate gets null until all eight digits are present.
    val processInput: (String) -> Unit = { input ->
        validateInput(input, dayFirst)?.let {
            onValueChange(it)
            onValidDate(toDate(it, dayFirst))
        } ?: onInvalidNumber()
    }

    // The selection is pinned to the end of the text, so the cursor always sits after the last
    // digit.
    BasicTextField(
        value = TextFieldValue(text = value, selection = TextRange(value.length)),
        onValueChange = {
            if (it.text.length <= 8 && TextUtils.isDigitsOnly(it.text)) {
                // Edits longer than eight characters or holding non-digits are dropped without any
                // callback.
                processInput(it.text)
            }
        },
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField -> innerTextField() },
        modifier = modifier
    )
}

fun validateInput(v: String, dayFirst: Boolean): String? {
    return validatePartialDate(v, dayFirst)
}

fun toDate(v: String, dayFirst: Boolean): Date? {
    return parseDate(v, dayFirst)
}

/**
 * Uses UTC to match parseDate, so that UTC midnight of 5 March 2021 with dayFirst gives "05032021"
 * and parses back to the same instant.
 */
fun Date.formatDate(dayFirst: Boolean): String {
    val formatter = if (dayFirst) "ddMMyyyy" else "MMddyyyy"
    return SimpleDateFormat(formatter, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)
}

/**
 * Checks each digit or pair only once it exists, so a prefix is accepted while typing. With
 * dayFirst, "3" passes, "35" fails because 35 > 31, and "00" fails because 0 < 1.
 */
private fun validatePartialDate(v: String, dayFirst: Boolean): String? {
    // Checks mostly if length > 0 and length > 1 checks are to avoid index out of bounds errors
    // because we are slicing string and evaluating first alphabets of each segment of date
    val firstDigitPos = if (dayFirst) listOf(3, 1) else listOf(1, 3)
    val firstDigitRng = if (dayFirst) listOf(1..31, 1..12) else listOf(1..12, 1..31)
    if (v.isNotEmpty() && v[0].digitToInt() > firstDigitPos[0]) return null
    if (v.length > 1 && v.substring(0, 2).toInt().let { it < firstDigitRng[0].first || it > firstDigitRng[0].last }) return null
    if (v.length > 2 && v[2].digitToInt() > firstDigitPos[1]) return null
    if (v.length > 3 && v.substring(2, 4).toInt().let { it < firstDigitRng[1].first || it > firstDigitRng[1].last }) return null
    // The year's first two digits must form 19, 20 or 21, so "0503202" passes and "0503222" fails.
    if (v.length > 4 && v[4].digitToInt() !in 1..2) return null
    if (v.length > 5 && v.substring(4, 6).toInt().let { it < 19 || it >= 22 }) return null
    return v
}

/** The characters from start to end, or null when the text is shorter. */
private fun String.sliceOrNull(start: Int, end: Int): String? = if (length >= end) substring(start, end) else null

/**
 * Returns null for any input shorter than eight digits.
 */
private fun parseDate(v: String, dayFirst: Boolean): Date? {
    val day = if (dayFirst) v.sliceOrNull(0, 2) else v.sliceOrNull(2, 4)
    val month = if (dayFirst) v.sliceOrNull(2, 4) else v.sliceOrNull(0, 2)
    val year = v.sliceOrNull(4, 8)
    return if (day != null && month != null && year != null) {
        try {
            // Day and month ranges are checked one at a time during typing, so "31022020" gets
            // this far. LocalDate.of then throws here for that input, and the exception is logged
            // before null is returned.
            LocalDate.of(year.toInt(), month.toInt(), day.toInt())
                .atStartOfDay()
                .atZone(ZoneId.of("UTC"))
                .toInstant()
                .let(Date::from)
        } catch (exception: DateTimeException) {
            Logger.error(exception.toString())
            null
        }
    } else {
        null
    }
}
