/*
 * Lists the types, each with a lookup key, title and description string resources and three layout
 * flags, and maps a stored key back to its type. The flags default to false, so only entries that
 * set them are true. Type5, Type6, Type12, Type13 and Type16 are pinned, Type3 and Type15 are
 * compact, and Type5, Type13 and Type15 are large.
 */
package app.lorlezo

import androidx.annotation.StringRes
import com.mirelix.lavendr.R

enum class LorleZoType(
    val key: String,
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int,
    val pinned: Boolean = false,
    val compact: Boolean = false,
    val large: Boolean = false
) {
    /**
     * OldDefault is returned only for an explicit "default" key, since fromKey falls back to
     * Type2.
     */
    OldDefault(key = "default", titleRes = R.string.S8, descriptionRes = R.string.D8),
    Type1(key = "type_1", titleRes = R.string.T8, descriptionRes = R.string.E8),
    /**
     * The description R.string.M8 is shared by Type2, Type5 and Type6.
     */
    Type2(key = "type_2", titleRes = R.string.b9, descriptionRes = R.string.M8),
    Type3(key = "type_3", titleRes = R.string.c9, descriptionRes = R.string.N8, compact = true),
    Type4(key = "type_4", titleRes = R.string.d9, descriptionRes = R.string.O8),
    Type5(key = "type_5", titleRes = R.string.e9, descriptionRes = R.string.M8, pinned = true, large = true),
    Type6(key = "type_6", titleRes = R.string.f9, descriptionRes = R.string.M8, pinned = true),
    Type7(key = "type_7", titleRes = R.string.g9, descriptionRes = R.string.P8),
    Type8(key = "type_8", titleRes = R.string.h9, descriptionRes = R.string.Q8),
    Type9(key = "type_9", titleRes = R.string.i9, descriptionRes = R.string.R8),
    Type10(key = "type_10", titleRes = R.string.U8, descriptionRes = R.string.F8),
    Type11(key = "type_11", titleRes = R.string.V8, descriptionRes = R.string.G8),
    Type12(key = "type_12", titleRes = R.string.W8, descriptionRes = R.string.H8, pinned = true),
    Type13(key = "type_13", titleRes = R.string.X8, descriptionRes = R.string.I8, pinned = true, large = true),
    Type14(key = "type_14", titleRes = R.string.Y8, descriptionRes = R.string.J8),
    Type15(key = "type_15", titleRes = R.string.Z8, descriptionRes = R.string.K8, compact = true, large = true),
    Type16(key = "type_16", titleRes = R.string.a9, descriptionRes = R.string.L8, pinned = true);

    companion object {
        /**
         * The key match ignores case. A null, empty or unknown key returns Type2, so "TYPE_13"
         * gives Type13 and "missing" gives Type2.
         */
        fun fromKey(value: String?): LorleZoType =
            values().firstOrNull { it.key.equals(value, ignoreCase = true) } ?: Type2
    }
}
