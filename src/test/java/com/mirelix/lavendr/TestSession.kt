package com.mirelix.lavendr

import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import api.result.AuthSession
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.ContinuationInterceptor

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

/**
 * Has Compose's main dispatcher run its queue again at the next frame. It is one per JVM and posts to the main looper
 * only while no post of its own is pending: a coroutine that a timer resumed as a test ended (the chat input's 1 s typing
 * delay) was posted to that test's looper queue, which Robolectric drops, and nothing ran on it again in that JVM (no
 * LaunchedEffect, so the voice sheet's show() never came).
 */
fun restartComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    val run = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
    Choreographer.getInstance().postFrameCallback(run as Choreographer.FrameCallback)
}
