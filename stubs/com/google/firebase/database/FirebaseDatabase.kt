// Stand-in for Firebase Realtime Database (not served): one in-memory tree shared by the whole
// app process, so every user signed in here reads and writes the same data. Writes replace the nodes
// along their path (old snapshots stay valid), then each value listener whose node changed gets the
// new value on the main thread, as the real client delivers events. `.info/connected` is true
// until goOffline(), which also runs the writes queued through onDisconnect().
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.TreeMap

class FirebaseDatabase private constructor() {

    private class Registration(val query: Query, val listener: ValueEventListener, val once: Boolean) {
        val path get() = query.path

        @Volatile var active = true
    }

    private val lock = Any()
    private var root: Any? = null
    private val registrations = mutableListOf<Registration>()
    private val disconnectWrites = LinkedHashMap<List<String>, Any?>()
    private var lastPushTime = 0L
    private var pushCount = 0L

    init {
        root = setIn(null, INFO_CONNECTED, 0, true)
    }

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, parsePath(path))

    /** The tree already lives as long as the process, so there is nothing more to keep. */
    fun setPersistenceEnabled(enabled: Boolean) {
    }

    /** This client drops its connection: the queued onDisconnect writes run. */
    fun goOffline() {
        val writes = synchronized(lock) { LinkedHashMap(disconnectWrites).also { disconnectWrites.clear() } }
        writes[INFO_CONNECTED] = false
        write(writes)
    }

    fun goOnline() {
        write(mapOf(INFO_CONNECTED to true))
    }

    internal fun read(path: List<String>): Any? = synchronized(lock) { getIn(root, path) }

    internal fun write(values: Map<List<String>, Any?>): Task<Void> {
        synchronized(lock) {
            val before = root
            values.forEach { (path, value) -> root = setIn(root, path, 0, value) }
            notifyChanged(before, root, values.keys)
        }
        return completed()
    }

    internal fun runTransaction(path: List<String>, handler: Transaction.Handler) {
        synchronized(lock) {
            val result = try {
                handler.doTransaction(MutableData(getIn(root, path)))
            } catch (e: Exception) {
                post { handler.onComplete(DatabaseError(e.toString(), e), false, null) }
                return
            }
            if (result.success) {
                write(mapOf(path to result.data))
            }
            val snapshot = DataSnapshot(path.lastOrNull(), getIn(root, path))
            post { handler.onComplete(null, result.success, snapshot) }
        }
    }

    internal fun addListener(query: Query, listener: ValueEventListener, once: Boolean) {
        synchronized(lock) {
            val registration = Registration(query, listener, once)
            if (!once) registrations.add(registration)
            dispatch(registration, getIn(root, query.path))
        }
    }

    internal fun removeListener(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            registrations.filter { it.path == path && it.listener === listener }.forEach {
                it.active = false
                registrations.remove(it)
            }
        }
    }

    internal fun onDisconnect(path: List<String>, value: Any?) {
        synchronized(lock) { disconnectWrites[path] = value }
    }

    /** Keys sort by time of creation, so pushed children read back in the order they were added. */
    internal fun nextPushKey(): String = synchronized(lock) {
        val now = System.currentTimeMillis()
        if (now == lastPushTime) pushCount++ else pushCount = 0
        lastPushTime = now
        encode(now, 8) + encode(pushCount, 12)
    }

    private fun notifyChanged(before: Any?, after: Any?, paths: Collection<List<String>>) {
        registrations.filter { reg -> paths.any { isPrefix(it, reg.path) || isPrefix(reg.path, it) } }
            .forEach { reg ->
                val value = getIn(after, reg.path)
                if (reg.query.view(getIn(before, reg.path)) != reg.query.view(value)) dispatch(reg, value)
            }
    }

    // Also the first delivery of a new listener, after any events posted before it.
    private fun dispatch(registration: Registration, value: Any?) {
        val snapshot = DataSnapshot(registration.path.lastOrNull(), registration.query.view(value))
        post {
            if (registration.active) {
                if (registration.once) registration.active = false
                registration.listener.onDataChange(snapshot)
            }
        }
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private val INFO_CONNECTED = listOf(".info", "connected")
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private var shared: FirebaseDatabase? = null
        private var process: Any? = null

        /** One tree per app process: a new Application (a fresh start of the host) starts with an empty one. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseDatabase {
            val app = android.app.ActivityThread.currentApplication()
            if (shared == null || process !== app) {
                shared = FirebaseDatabase()
                process = app
            }
            return shared!!
        }

        internal fun completed(): Task<Void> = TaskCompletionSource<Void>().apply { setResult(null) }.task

        internal fun parsePath(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        private fun encode(value: Long, length: Int): String {
            val chars = CharArray(length)
            var rest = value
            for (i in length - 1 downTo 0) {
                chars[i] = PUSH_CHARS[(rest % 64).toInt()]
                rest /= 64
            }
            return String(chars)
        }

        private fun isPrefix(prefix: List<String>, path: List<String>) =
            prefix.size <= path.size && path.subList(0, prefix.size) == prefix

        private fun getIn(node: Any?, path: List<String>): Any? =
            path.fold(node) { current, key -> (current as? Map<*, *>)?.get(key) }

        // Copies the maps along the path; a node left empty is removed, as the database keeps none.
        private fun setIn(node: Any?, path: List<String>, index: Int, value: Any?): Any? {
            if (index == path.size) return value
            val copy = TreeMap<String, Any>(ValueMapper.KEY_ORDER)
            (node as? Map<*, *>)?.forEach { (k, v) -> copy[k as String] = v!! }
            val child = setIn(copy[path[index]], path, index + 1, value)
            if (child == null) copy.remove(path[index]) else copy[path[index]] = child
            return copy.ifEmpty { null }
        }
    }
}
