/*
 * Removes the activity's pending slide-out callback from the layout; this only works if
 * slideOutRunnableOf returns the same instance PostHideRunnable posted.
 */
package com.mirelix.lavendr.activity

import android.widget.FrameLayout

class CancelHideRunnable(
    private val layout: FrameLayout,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        layout.removeCallbacks(MainActivity.slideOutRunnableOf(activity))
    }
}
