// Stand-in for the session-log SDK (a hosted remote log service that cannot be had here): it keeps
// the configuration and the user, and writes entries to Android's log.
package sessionlog

import android.content.Context
import android.util.Log

object SessionLog {
    private var appId: String? = null
    private var userId: String? = null

    /** Starts the SDK; onSession gets the address of this session's log. */
    fun configure(context: Context, appId: String, appKey: String, onSession: (String) -> Unit) {
        this.appId = appId
        onSession("sessionlog://$appId/${System.currentTimeMillis()}")
    }

    fun registerUser(userId: String, attributes: Map<String, String> = emptyMap()) {
        this.userId = userId
        Log.i("SessionLog", "user $userId $attributes")
    }

    @JvmOverloads
    fun log(tag: String, message: String, throwable: Throwable? = null) {
        Log.e("SessionLog", "[$appId/$userId] $tag: $message", throwable)
    }
}
