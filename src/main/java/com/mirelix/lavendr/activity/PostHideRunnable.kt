/*
 * Queues the activity's slide-out runnable on the layout, delayed by getSessionStart milliseconds
 * from remote config. CancelHideRunnable undoes this.
 */
package com.mirelix.lavendr.activity

import android.widget.FrameLayout

class PostHideRunnable(
    private val layout: FrameLayout,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        layout.postDelayed(
            MainActivity.slideOutRunnableOf(activity),
            MainActivity.remoteConfigOf(activity).getSessionStart(),
        )
    }
}
