package app.prefs

import kotlin.math.roundToInt

// Conversions between the stored metric values (cm, g) and imperial ones (in, ft, lb).

fun inchesToCm(inches: Int): Int = (inches * 2.54).roundToInt()

fun cmToInches(cm: Int): Float = cm / 2.54f

fun inchesToFeet(inches: Int): Int = inches / 12

fun poundsToGrams(pounds: Int): Int = (pounds * 453.59237).roundToInt()

fun gramsToMilliPounds(grams: Int): Float = grams / 0.45359237f
