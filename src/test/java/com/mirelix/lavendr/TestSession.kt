package com.mirelix.lavendr

import android.os.Looper
import api.result.AuthSession
import org.robolectric.Shadows.shadowOf

/** The session handler of tests that wire their own Koin and want no session events. */
val ignoredSessionEvents = object : AuthSession {
    override fun onSessionExpired() = Unit
    override fun onAccountFrozen() = Unit
    override fun onAccountBlocked(userId: Long) = Unit
}

/** Runs the main looper until [done] holds or 20 s have passed, letting off-thread work answer meanwhile. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
