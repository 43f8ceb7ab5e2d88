package com.mirelix.lavendr

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import org.robolectric.Shadows.shadowOf

/**
 * Taps this view at its centre with a real touch, as a user taps an icon by its place. Returns false
 * when it does not show on screen or has no size, so a control a user cannot see fails the tap.
 */
fun View.tap(): Boolean {
    // A user's taps are a second or more apart (safe-click views drop taps within one second)
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    if (!isShown || width == 0 || height == 0) return false
    // Scrolls the view on screen first, as a user would
    requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true)
    val at = IntArray(2).also { getLocationInWindow(it) }
    return touchAt(at[0] + width / 2f, at[1] + height / 2f)
}

/** Taps a Compose node shown in this view's window at its centre; false when it has no size. */
fun View.tapNode(node: SemanticsNode): Boolean {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    val bounds = node.boundsInWindow
    if (bounds.width <= 0f || bounds.height <= 0f) return false
    return touchAt(bounds.center.x, bounds.center.y)
}

private fun View.touchAt(x: Float, y: Float): Boolean {
    val t = SystemClock.uptimeMillis()
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
    return true
}
