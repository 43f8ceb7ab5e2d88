// Stand-in for Firebase Realtime Database (not served): the node a transaction reads and rewrites.
package com.google.firebase.database

class MutableData internal constructor(internal var data: Any?) {

    /** The node as plain values (maps, strings, numbers, booleans); setting stores any model. */
    var value: Any?
        get() = ValueMapper.fromTree(data, Any::class.java)
        set(value) {
            data = ValueMapper.toTree(value)
        }

    fun <T> getValue(valueType: Class<T>): T? = ValueMapper.fromTree(data, valueType)
}
