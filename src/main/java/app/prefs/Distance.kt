package app.prefs

import kotlin.math.roundToInt

/**
 * A distance the backend gives in meters, shown in kilometers or miles.
 */
data class Distance(val value: Int) {
    fun inKilometers(): Int = (value / 1000.0).roundToInt()

    fun inMiles(): Int = (value / 1609.344).roundToInt()

    fun metricValue(): Int = inKilometers()

    fun imperialValue(): Int = inMiles()
}
