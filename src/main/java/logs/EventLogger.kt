package logs

/** A remote log service that RemoteLogger writes to. */
interface EventLogger {
    fun logPremiumStatus(userId: Long, isPremium: Boolean)
    fun logError(message: String, throwable: Throwable?, properties: LogProperties)
}
