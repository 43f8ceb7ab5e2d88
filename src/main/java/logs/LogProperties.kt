package logs

/** The user and app facts sent along with a remote log entry. */
data class LogProperties(
    val userId: Long,
    val userEmail: String,
    val isPremium: Boolean,
    val appVersion: String,
    val osVersion: String,
)
