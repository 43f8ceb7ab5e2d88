/*
 * STAND-IN (stubs/): the server side of the chat that runs beside the Realtime Database (the
 * backend's database functions, not part of the app). Each new message under
 * msg_messages/{a-b}/{key} becomes the last message of both users' entries in msg_conversations,
 * unread for the recipient, each entry naming the other user with the name and first photo the
 * backend stand-in holds. A like that makes a match at the backend stand-in writes the pair's match
 * message (one of the app's match texts, by index, and the like's origin). Messages already stored
 * when start() runs are left as they are.
 */
package stubs.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import stubs.backend.BackendState
import stubs.backend.LavendrBackend

object ChatFunctions {
    /** How many match texts the app has (its R.array.a); a match message's text_index is 1-based. */
    private const val MATCH_TEXTS = 3

    private var startedOn: FirebaseDatabase? = null
    private var matchesOf: BackendState? = null
    private val delivered = mutableSetOf<String>()

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(database: FirebaseDatabase = FirebaseDatabase.getInstance(), state: BackendState = LavendrBackend.state) {
        if (matchesOf !== state) {
            matchesOf = state
            state.matchListeners += { who, whom, origin -> writeMatch(database, who, whom, origin) }
        }
        if (startedOn === database) return
        startedOn = database
        var first = true
        database.getReference("msg_messages").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (conversation in snapshot.children) {
                    for (message in conversation.children) {
                        if (delivered.add("${conversation.key}/${message.key}") && !first) {
                            deliver(database, state, conversation.key!!, message)
                        }
                    }
                }
                first = false
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun writeMatch(database: FirebaseDatabase, who: Long, whom: Long, origin: String) {
        database.getReference("msg_messages/${minOf(who, whom)}-${maxOf(who, whom)}").push().setValue(mapOf(
            "type" to "match",
            "sender_id" to who,
            "sent_date" to System.currentTimeMillis(),
            "text_index" to (1..MATCH_TEXTS).random(),
            "origins" to mapOf("user-$who" to origin),
        ))
    }

    private fun deliver(database: FirebaseDatabase, state: BackendState, conversationKey: String, message: DataSnapshot) {
        @Suppress("UNCHECKED_CAST")
        val fields = message.getValue(Map::class.java) as? Map<String, Any?> ?: return
        val ids = conversationKey.split('-').mapNotNull { it.toLongOrNull() }
        val sender = (fields["sender_id"] as? Number)?.toLong() ?: return
        val recipient = ids.firstOrNull { it != sender } ?: return
        // The conversation's last message carries the message key as its name.
        val last = fields + ("name" to message.key)
        database.reference.updateChildren(mapOf(
            "msg_conversations/user-$sender/other-user-$recipient/last_message" to last,
            "msg_conversations/user-$sender/other-user-$recipient/other_user" to user(state, recipient),
            "msg_conversations/user-$recipient/other-user-$sender/last_message" to last,
            "msg_conversations/user-$recipient/other-user-$sender/other_user" to user(state, sender),
            "msg_conversations/user-$recipient/other-user-$sender/unread" to true,
        ))
    }

    /** A conversation's other user: the id, and the account's name and first photo where the backend has it. */
    private fun user(state: BackendState, id: Long): Map<String, Any?> {
        val account = state.accounts[id] ?: return mapOf("id" to id)
        return mapOf(
            "id" to id,
            "display_name" to account.name,
            "thumbnails" to mapOf("small" to account.photos.firstOrNull()?.url.orEmpty())
        )
    }
}
