package app.prefs

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The backend's date strings: days as "yyyy-MM-dd" (birthdays), instants as UTC ISO-8601 (the
 * pattern of GsonUTCdateConverter).
 */
object DateParser {
    private const val DAY = "yyyy-MM-dd"
    private const val INSTANT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** Null for a null or unreadable string. */
    @JvmStatic
    fun parse(value: String?): Date? {
        value ?: return null
        return try {
            format(if (value.length > DAY.length) INSTANT else DAY).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun format(date: Date): String = format(DAY).format(date)

    /** Whole years from date until now (an age from a birthday). */
    @JvmStatic
    fun yearsSince(date: Date): Int {
        val then = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = date }
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        var years = now.get(Calendar.YEAR) - then.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < then.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == then.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH))
        ) years--
        return years
    }
}
