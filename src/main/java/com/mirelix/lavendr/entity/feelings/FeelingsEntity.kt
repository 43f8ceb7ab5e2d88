package com.mirelix.lavendr.entity.feelings

/**
 * A shared mood: its type and the message that came with it.
 */
class FeelingsEntity(val type: FeelingsEntityType, val message: String?) {
    companion object {
        /** Null for a null or unknown name. */
        @JvmStatic
        fun parseType(name: String?): FeelingsEntityType? =
            FeelingsEntityType.values().firstOrNull { it.name.equals(name, ignoreCase = true) }

        @JvmStatic
        fun typeToString(type: FeelingsEntityType): String = type.name
    }
}
