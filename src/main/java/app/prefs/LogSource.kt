package app.prefs

import android.content.Context
import logging.Logger

/** Notes work skipped for want of a connection. */
object LogSource {
    fun logOfflineEvent(context: Context) {
        Logger.warn("Offline: skipped in ${context.javaClass.simpleName}")
    }
}
