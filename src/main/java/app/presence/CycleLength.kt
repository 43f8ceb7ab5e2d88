/*
 * Gives each cycle length a month count and builds its localized label from string resources.
 */
package app.presence

import android.content.Context
import com.mirelix.lavendr.R

enum class CycleLength(val months: Int) {
    WEEKLY(0),
    MONTHLY(1),
    QUARTERLY(3),
    HALF_YEARLY(6),
    YEARLY(12),
    OTHER(-1);

    /**
     * WEEKLY and YEARLY use fixed strings, and OTHER gets no label. The rest fill Qc with their
     * month count when it is above one (QUARTERLY passes "3"); MONTHLY passes nothing.
     */
    fun getDisplayName(context: Context): String {
        return when (this) {
            WEEKLY -> context.getString(R.string.Rc)
            YEARLY -> context.getString(R.string.Sc)
            OTHER -> ""
            else -> context.getString(R.string.Qc, if (months > 1) months.toString() else "")
        }
    }

    companion object
}
