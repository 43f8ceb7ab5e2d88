package api.result

/** What the network layer reports about the signed-in account. */
interface AuthSession {
    /** The session is over (the account was deleted or the token is no longer valid). */
    fun onSessionExpired()

    /** The user froze the account. */
    fun onAccountFrozen()

    /** An admin froze the account or suspended the device. */
    fun onAccountBlocked(userId: Long)
}
