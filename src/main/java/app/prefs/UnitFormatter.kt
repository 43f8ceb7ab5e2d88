/*
 * Converts stored metric values, centimetres for height and grams for weight, into display units
 * and strings. The implementer chooses the unit system through usesMetricUnits, and every other
 * method branches on it. The string methods convert first, then format. They show a placeholder
 * when the converted value equals unsetValue.
 */
package app.prefs

import android.content.Context
import com.mirelix.lavendr.R
import kotlin.math.roundToInt

interface UnitFormatter {
    fun toIntUnits(value: Int): Int =
        if (!usesMetricUnits()) inchesToCm(value) else value

    fun toFloatUnits(value: Int): Float =
        if (!usesMetricUnits()) cmToInches(value) else value.toFloat()

    fun kgToGrams(value: Int): Int =
        if (usesMetricUnits()) value * 1000 else poundsToGrams(value)

    fun gramsToKg(value: Int): Float =
        ((if (usesMetricUnits()) value.toFloat() else gramsToMilliPounds(value)) / 1000).roundToInt().toFloat()

    fun usesMetricUnits(): Boolean

    fun convertToHeightString(
        context : Context,
        height : Int,
        unsetValue: Int? = 0
    ): String = formatHeight(context, toFloatUnits(height).toInt(), unsetValue)

    fun convertToWeightString(
        context : Context,
        weight : Int,
        unsetValue: Int? = 0
    ): String = formatWeight(context, gramsToKg(weight).toInt(), unsetValue)

    fun formatHeight(
        context : Context,
        height : Int,
        unsetValue: Int?
    ): String {
        // The check uses the converted value, so with the default unsetValue of 0, a stored 0
        // shows the placeholder in either unit system.
        return if(unsetValue != null && height == unsetValue) {
            context.getString(R.string.x8)
        } else {
            if (usesMetricUnits()) {
                height.toString() + " " + context.getString(R.string.M7)
            } else {
                val feet = inchesToFeet(height)
                // Whole feet come from inchesToFeet, and the remainder gives the inches, e.g. 70
                // inches leaves 70 % 12 = 10.
                val inches = height % 12

                feet.toString() + context.getString(R.string.N7) + " " +
                        inches.toString() + context.getString(R.string.O7)
            }
        }
    }

    fun formatWeight(
        context : Context,
        weight : Int,
        unsetValue: Int?
    ): String {
        return if (unsetValue != null && weight == unsetValue) {
            context.getString(R.string.x8)
        } else {
            // The unit label depends on the unit system.
            weight.toString() + " " + context.getString(if (usesMetricUnits()) R.string.P7 else R.string.Q7)
        }
    }
}
