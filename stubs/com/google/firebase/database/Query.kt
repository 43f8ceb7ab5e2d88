// Stand-in for Firebase Realtime Database (not served): a read of a node, optionally limited to its
// last children in key order, with one-shot and lasting listeners.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val lastCount: Int? = null
) {
    fun limitToLast(limit: Int): Query = Query(database, path, limit)

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(path.lastOrNull(), view(database.read(path))))

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addListener(this, listener, false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.addListener(this, listener, true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.removeListener(path, listener)
    }

    /** The part of the node's data this query shows. */
    internal fun view(data: Any?): Any? {
        val count = lastCount ?: return data
        val children = data as? Map<*, *> ?: return data
        return ValueMapper.toTree(children.entries.toList().takeLast(count).associate { it.key to it.value })
    }
}
