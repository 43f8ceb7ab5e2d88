// Stand-in for Firebase Realtime Database (not served): errors of reads, writes and transactions.
package com.google.firebase.database

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

class DatabaseError(val message: String, private val cause: Throwable? = null) {
    fun toException(): DatabaseException = DatabaseException("Firebase Database error: $message", cause)

    override fun toString(): String = "DatabaseError: $message"
}
