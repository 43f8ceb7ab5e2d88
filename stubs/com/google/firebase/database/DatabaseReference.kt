// Stand-in for Firebase Realtime Database (not served): a path in the in-memory tree of
// FirebaseDatabase, with the writes the app uses; reads and listeners come from Query.
package com.google.firebase.database

import com.google.android.gms.tasks.Task

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) : Query(database, path) {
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

    fun onDisconnect(): OnDisconnect = OnDisconnect(database, path)
}
