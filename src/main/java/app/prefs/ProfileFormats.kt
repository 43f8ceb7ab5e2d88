package app.prefs

import android.content.Context
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone
import org.koin.java.KoinJavaComponent

/** The edit screen's texts for the stored profile values, in the units the user chose. */
private fun units() = object : UnitFormatter {
    override fun usesMetricUnits() = KoinJavaComponent.get<UserPreferences>(UserPreferences::class.java).isMetric
}

/** A height stored in centimetres. */
fun Int.formatAsTime(context: Context): String = units().convertToHeightString(context, this)

/** A weight stored in grams. */
fun Int.formatAsWeight(context: Context): String = units().convertToWeightString(context, this)

/** The backend's birthday string. */
fun Date.toBirthday(): String = DateParser.format(this)

/** Empty for no date. */
fun Date?.toDisplayDate(): String = this?.let {
    DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
}.orEmpty()
