// Stand-in for Firebase Realtime Database (not served): listener of a node's whole value.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
