/*
 * Maps billing periods to case-insensitive keys; lookups return null for null or unknown keys, or
 * fall back to QUARTER.
 */
package com.mirelix.lavendr.ui.premium.standard

import androidx.annotation.StringRes
import com.mirelix.lavendr.R

enum class BillingPeriod(val key: String, @StringRes val titleRes: Int) {
    QUARTER("quarter", R.string.Eb),
    YEAR("year", R.string.Ib),
    MONTH("month", R.string.Bb);

    companion object {
        fun findByValue(key: String?): BillingPeriod? =
            key?.let { value -> values().find { it.key.equals(value, ignoreCase = true) } }

        fun fromValue(key: String?): BillingPeriod = findByValue(key) ?: QUARTER
    }
}
