package app.callback2

import android.view.View

/** The click handler a feelings list row's binding calls with its item (binding variable 19). */
interface FeelingsListener<T> {
    fun onFeelingClick(view: View, item: T)
}
