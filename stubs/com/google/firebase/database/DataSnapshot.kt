// Stand-in for Firebase Realtime Database (not served): an immutable copy of a node's data.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val data: Any?) {

    /** The node converted to valueType: a model class, a boxed primitive, String, Map or Any. */
    fun <T> getValue(valueType: Class<T>): T? = ValueMapper.fromTree(data, valueType)

    fun exists(): Boolean = data != null

    val children: Iterable<DataSnapshot>
        get() = (data as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) } ?: emptyList()
}
