/*
 * STAND-IN (stubs/): the server side that counts a user's new likes in the Realtime Database
 * (usr_profiles_self/user-{id}/likes_count: the home's likes badge and new-likes dialog read it, the
 * likes tab sets it back to 0). start() adds each like the backend stand-in holds and has not
 * counted yet, so calling it again after new likes counts those too.
 */
package stubs.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import stubs.backend.BackendState
import stubs.backend.LavendrBackend

object LikesFunctions {
    private var counting: BackendState? = null
    private val counted = mutableSetOf<Pair<Long, Long>>()

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(database: FirebaseDatabase = FirebaseDatabase.getInstance(), state: BackendState = LavendrBackend.state) {
        if (counting !== state) counted.clear().also { counting = state }
        val likes = state.swipes.filter { it.value && counted.add(it.key) }.keys.groupingBy { it.second }.eachCount()
        likes.forEach { (to, count) ->
            database.getReference("usr_profiles_self/user-$to/likes_count").runTransaction(object : Transaction.Handler {
                override fun doTransaction(currentData: MutableData): Transaction.Result {
                    currentData.value = ((currentData.value as? Number)?.toInt() ?: 0) + count
                    return Transaction.success(currentData)
                }

                override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) = Unit
            })
        }
    }
}
