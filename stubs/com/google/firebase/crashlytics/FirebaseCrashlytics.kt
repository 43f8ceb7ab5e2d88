// Stand-in for Firebase Crashlytics (not served): keeps the user id, custom keys and log lines in
// memory and echoes the log lines to logcat; nothing is uploaded.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    @Volatile
    var userId: String? = null
        private set
    val customKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    val logs: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    fun log(message: String) {
        logs.add(message)
        Log.d("Crashlytics", message)
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
