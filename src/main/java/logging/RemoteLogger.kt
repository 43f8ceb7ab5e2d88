package logging

import app.ui.ClientInfo
import logs.EventLogger
import logs.LogProperties
import logs.LogsRepository

/**
 * Logs locally and sends errors, with the user's facts, to the remote log services
 * (logsConsumers).
 */
class RemoteLogger(
    private val logsConsumers: List<EventLogger>,
    private val logsRepository: LogsRepository,
    private val clientInfo: ClientInfo,
) {
    @JvmOverloads
    fun log(message: String?, throwable: Throwable? = null) {
        Logger.log(message, throwable)
    }

    @JvmOverloads
    fun logError(message: String?, throwable: Throwable? = null) {
        Logger.error(message, throwable)
        val properties = LogProperties(
            userId = logsRepository.userId,
            userEmail = logsRepository.userEmail,
            isPremium = logsRepository.isPremium,
            appVersion = clientInfo.versionName,
            osVersion = clientInfo.osVersion,
        )
        logsConsumers.forEach { it.logError(message.orEmpty(), throwable, properties) }
    }

    /** Names the user of the following entries, with their premium state. */
    fun setUserId(userId: Long) {
        logsConsumers.forEach { it.logPremiumStatus(userId, logsRepository.isPremium) }
    }
}
