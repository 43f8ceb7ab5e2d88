package billing.trial

/**
 * The subscription state the backend reports with the premium status.
 */
enum class PremiumState(val value: String) {
    ACTIVE("active"), HOLD("hold"), GRACE_PERIOD("grace_period"), PAUSED("paused"), EXPIRED("expired"), NONE("none")
}

object PremiumStateParser {
    /** A null or unknown state string gives NONE. */
    fun parse(value: String?): PremiumState =
        PremiumState.values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: PremiumState.NONE
}
