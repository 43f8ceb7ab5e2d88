/*
 * Defines three categories, each with a lookup key and title and description string resources, and
 * resolves a stored key back to its category.
 */
package app.lorlezo

import androidx.annotation.StringRes
import com.mirelix.lavendr.R

enum class LorleZoCategory(
    val key: String,
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int
) {
    Type1(key = "type_1", titleRes = R.string.B9, descriptionRes = R.string.y9),
    Type2(key = "type_2", titleRes = R.string.C9, descriptionRes = R.string.z9),
    Type3(key = "type_3", titleRes = R.string.D9, descriptionRes = R.string.A9);

    companion object {
        /**
         * The key match ignores case, so "TYPE_3" gives Type3. A null or unknown key falls back to
         * Type1.
         */
        fun fromKey(value: String?): LorleZoCategory =
            values().firstOrNull { it.key.equals(value, ignoreCase = true) } ?: Type1
    }
}
