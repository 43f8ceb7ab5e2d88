package app.pricing

/**
 * fromValue returns the first entry whose value matches regardless of case.
 */
enum class AbTestGroup(val value: String) {
    PERSONALIZED("personalized"),
    CONTROL("control");

    companion object {
        /** Matches the value case-insensitively; null or unknown values fall back to [CONTROL]. */
        fun fromValue(v: String?): AbTestGroup =
            entries.firstOrNull { it.value.equals(v, ignoreCase = true) } ?: CONTROL
    }
}
