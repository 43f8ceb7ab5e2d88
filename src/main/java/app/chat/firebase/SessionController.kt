package app.chat.firebase

/**
 * Starts and ends a per-user session; endSession takes no user id.
 */
interface SessionController {
    fun startSession(userId: Long, onSessionResult: (Boolean, Long?) -> Unit)

    fun endSession()
}
