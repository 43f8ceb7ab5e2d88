package logs

/** Who the remote log entries are about. */
interface LogsRepository {
    val userEmail: String
    val isPremium: Boolean
    val userId: Long
}
