package com.mirelix.lavendr

import api.result.AuthSession

/** The session handler of tests that wire their own Koin: the app's SessionStateHandler is not in the build yet. */
val ignoredSessionEvents = object : AuthSession {
    override fun onSessionExpired() = Unit
    override fun onAccountFrozen() = Unit
    override fun onAccountBlocked(userId: Long) = Unit
}
