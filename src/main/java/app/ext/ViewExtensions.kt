/*
 * View helpers that defer or simulate input. One runs an action once after the next global layout,
 * one moves an EditText cursor to the end on a later message, and one fakes a centred press that
 * ends 250 ms later.
 */
package app.ext

import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText

inline fun View.addOneShotGlobalLayoutListener(crossinline action: (View) -> Unit) {
	viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			// The listener unregisters itself before running the action, so the action runs only
			// once.
			viewTreeObserver.removeOnGlobalLayoutListener(this)
			action(this@addOneShotGlobalLayoutListener)
		}
	})
}

fun EditText.placeCursorToEnd() {
	// The post defers the selection until later on the view's message queue, and the text length
	// is read at that moment.
	post { setSelection(getText().length) }
}

fun View.simulateButtonPress() {
	val touchX = width / 2f
	val touchY = height / 2f
	val uptimeMillis = SystemClock.uptimeMillis()
	// Both the down and cancel events target the view's centre, with the down and event times
	// equal.
	dispatchTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, touchX, touchY, 0))
	// Releases the simulated press by cancelling the gesture
	Handler().postDelayed({
		// ACTION_CANCEL ends the gesture without an ACTION_UP, so the press is shown but no click
		// is performed.
		val cancelMillis = SystemClock.uptimeMillis()
		dispatchTouchEvent(MotionEvent.obtain(cancelMillis, cancelMillis, MotionEvent.ACTION_CANCEL, width / 2f, height / 2f, 0))
	}, 250)
}
