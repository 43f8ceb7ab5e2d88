/*
 * Runs the wrapped click action only when at least intervalMillis have passed since the last
 * accepted click; ignored clicks don't restart the window.
 */
package app.callback2

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val intervalMillis: Int = 1000,
    private val onSafeCLick: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < intervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
