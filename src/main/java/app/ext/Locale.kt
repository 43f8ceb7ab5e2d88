package app.ext

import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.os.Build

import java.util.Locale

fun Locale.usesMetricSystem(): Boolean {
    // On API 28+ ICU decides, and SI means metric.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return LocaleData.getMeasurementSystem(ULocale.forLocale(this)) == LocaleData.MeasurementSystem.SI
    }

    // … and fall back to a country to metric mapping for API levels older than 28
    val countryCode = country.uppercase(this)
    // Only these four countries count as non-metric. An empty country counts as metric.
    return when(countryCode) {
        "GB", "LR", "MM", "US"
        -> false
        else -> true
    }
}
