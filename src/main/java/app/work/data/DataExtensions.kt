/*
 * Nullable getters for WorkManager Data; the default value stands for a missing key.
 */
package app.work.data

import androidx.work.Data

fun Data.getLongOrNull(key: String, defaultValue: Long = 0L): Long? {
    val result = getLong(key, defaultValue)
    // A stored value equal to the default, such as 0L, also returns null.
    return if (result == defaultValue) null else result
}

fun Data.getDoubleOrNull(key: String, defaultValue: Double = 0.0): Double? {
    val result = getDouble(key, defaultValue)
    return if (result == defaultValue) null else result
}
