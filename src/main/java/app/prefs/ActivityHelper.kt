package app.prefs

import android.app.Activity

/** Helpers for the hosting activity of a screen. */
object ActivityHelper {
    /** Redraws the activity's options menu, so its items follow the state shown on return. */
    fun refresh(activity: Activity?) {
        activity?.invalidateOptionsMenu()
    }
}
