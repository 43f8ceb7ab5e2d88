package app.ext

import android.app.Activity
import android.view.WindowManager

/**
 * Lets the window resize above the keyboard, so a screen's form fields stay in view. Call it
 * before the content view is set.
 */
fun Activity.setup() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
