// Stand-in for Firebase Realtime Database (not served): read-modify-write of one node.
package com.google.firebase.database

object Transaction {
    interface Handler {
        fun doTransaction(currentData: MutableData): Result

        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(internal val success: Boolean, internal val data: Any?)

    @JvmStatic
    fun success(resultData: MutableData): Result = Result(true, resultData.data)

    @JvmStatic
    fun abort(): Result = Result(false, null)
}
