package app.prefs

import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object DimensionUtils {
    /** Density-independent pixels to the screen's pixels. */
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** A dimension resource in the screen's pixels. */
    fun toPixels(dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    /** True once the given number of days after date has begun. */
    fun hasDaysPassed(days: Int, date: Date): Boolean =
        System.currentTimeMillis() >= date.time + TimeUnit.DAYS.toMillis(days.toLong())

    /** True while now lies before the end of the given number of days after date. */
    fun isWithinDays(days: Int, date: Date): Boolean =
        System.currentTimeMillis() < date.time + TimeUnit.DAYS.toMillis(days.toLong())
}
