/*
 * Date extensions for comparing calendar days, measuring age in days and checking for today; the
 * nullable-receiver ones return false for null.
 */
package app.prefs

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun Date.isSameDay(other: Date): Boolean {
    val currentCalendar = Calendar.getInstance().apply { time = this@isSameDay }
    val otherCalendar = Calendar.getInstance().apply { time = other }

    // Both calendars use the default time zone, so "same day" follows local dates.
    return ((currentCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR))
            && (currentCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)))
}

fun Date?.isOlderThanDays(days: Int): Boolean {
    if (days < 0) throw IllegalArgumentException("Number of days ago cannot be negative")

    return this?.let {
        // Days are whole UTC days since the epoch, so a date at 23:59 UTC counts as 1 day old two
        // minutes later.
        val currentDays = TimeUnit.MILLISECONDS.toDays(it.time)
        val daysSinceCurrentTime = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())

        (daysSinceCurrentTime - currentDays) >= days
    } ?: false
}

fun Date?.isToday(): Boolean =
    this?.let { DateUtils.isToday(it.time) } ?: false
