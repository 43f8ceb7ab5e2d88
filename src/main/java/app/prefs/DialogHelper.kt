package app.prefs

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Shows a two-button alert over an activity that is still alive.
 */
object DialogHelper {
    @JvmStatic
    fun show(
        activity: Activity?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        message: String?,
        title: String?,
        positiveText: String?,
        negativeText: String?,
        cancelable: Boolean,
        cancelOnTouchOutside: Boolean
    ): AlertDialog? {
        if (activity == null || activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(negativeText, negativeListener)
            .setCancelable(cancelable)
            .create()
            .apply {
                setCanceledOnTouchOutside(cancelOnTouchOutside)
                show()
            }
    }
}
