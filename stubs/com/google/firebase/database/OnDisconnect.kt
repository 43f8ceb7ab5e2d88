// Stand-in for Firebase Realtime Database (not served): writes kept until this client goes offline.
package com.google.firebase.database

import com.google.android.gms.tasks.Task

class OnDisconnect internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun removeValue(): Task<Void> {
        database.onDisconnect(path, null)
        return FirebaseDatabase.completed()
    }
}
