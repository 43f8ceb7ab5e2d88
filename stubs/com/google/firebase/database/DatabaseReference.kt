// Stand-in for Firebase Realtime Database (not served): a path in the in-memory tree of
// FirebaseDatabase, with the reads, writes and listeners the app uses.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    /** The last path segment; null for the root. */
    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.parsePath(pathString))

    /** A child under a new key that sorts after every key pushed before it. */
    fun push(): DatabaseReference = DatabaseReference(database, path + database.nextPushKey())

    fun setValue(value: Any?): Task<Void> = database.write(mapOf(path to ValueMapper.toTree(value)))

    fun removeValue(): Task<Void> = database.write(mapOf(path to null))

    /** Writes every entry (a relative path each) in one step, so listeners see them together. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> =
        database.write(update.entries.associate { (child, value) ->
            path + FirebaseDatabase.parsePath(child) to ValueMapper.toTree(value)
        })

    fun runTransaction(handler: Transaction.Handler) {
        database.runTransaction(path, handler)
    }

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(key, database.read(path)))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addListener(path, listener, false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.addListener(path, listener, true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.removeListener(path, listener)
    }

    fun onDisconnect(): OnDisconnect = OnDisconnect(database, path)
}
