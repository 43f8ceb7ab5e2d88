// Stand-in for Firebase Realtime Database (not served): the server timestamp placeholder, replaced
// by the write time when a value holding it is stored.
package com.google.firebase.database

object ServerValue {
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}
