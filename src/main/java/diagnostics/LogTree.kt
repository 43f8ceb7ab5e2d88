package diagnostics

import android.util.Log

/** Where Logger's messages go once planted: Android's log. */
open class LogTree {
    open fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val text = if (throwable != null) "$message\n${Log.getStackTraceString(throwable)}" else message
        Log.println(priority, tag, text)
    }
}
