// Stand-in for Firebase Cloud Messaging's client: the real one gets its token from Google's servers,
// which can't be reached here. This one makes a random token on this device, kept until deleteToken.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var currentToken: String? = null

    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { currentToken ?: UUID.randomUUID().toString().also { currentToken = it } })

    fun deleteToken(): Task<Void> {
        synchronized(this) { currentToken = null }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
