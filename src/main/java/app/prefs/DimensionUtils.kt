package app.prefs

import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object DimensionUtils {
    /** Density-independent pixels to the screen's pixels. */
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** A size in density-independent pixels (the image loaders' sizes, e.g. a 64 dp avatar) in the screen's pixels. */
    fun toPixels(size: Int, context: Context): Int = dpToPx(size, context)

    /** True once the given number of days after date has begun. */
    fun hasDaysPassed(days: Int, date: Date): Boolean =
        System.currentTimeMillis() >= date.time + TimeUnit.DAYS.toMillis(days.toLong())

    /** True while now lies before the end of the given number of days after date. */
    fun isWithinDays(days: Int, date: Date): Boolean =
        System.currentTimeMillis() < date.time + TimeUnit.DAYS.toMillis(days.toLong())
}
