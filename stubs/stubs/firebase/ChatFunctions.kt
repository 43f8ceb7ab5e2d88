/*
 * STAND-IN (stubs/): the server side of the chat that runs beside the Realtime Database (the
 * backend's database functions, not part of the app). Each new message under
 * msg_messages/{a-b}/{key} becomes the last message of both users' entries in msg_conversations,
 * unread for the recipient. Messages already stored when start() runs are left as they are.
 */
package stubs.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

object ChatFunctions {
    private var startedOn: FirebaseDatabase? = null
    private val delivered = mutableSetOf<String>()

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(database: FirebaseDatabase = FirebaseDatabase.getInstance()) {
        if (startedOn === database) return
        startedOn = database
        var first = true
        database.getReference("msg_messages").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (conversation in snapshot.children) {
                    for (message in conversation.children) {
                        if (delivered.add("${conversation.key}/${message.key}") && !first) {
                            deliver(database, conversation.key!!, message)
                        }
                    }
                }
                first = false
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun deliver(database: FirebaseDatabase, conversationKey: String, message: DataSnapshot) {
        @Suppress("UNCHECKED_CAST")
        val fields = message.getValue(Map::class.java) as? Map<String, Any?> ?: return
        val ids = conversationKey.split('-').mapNotNull { it.toLongOrNull() }
        val sender = (fields["sender_id"] as? Number)?.toLong() ?: return
        val recipient = ids.firstOrNull { it != sender } ?: return
        // The conversation's last message carries the message key as its name.
        val last = fields + ("name" to message.key)
        database.reference.updateChildren(mapOf(
            "msg_conversations/user-$sender/other-user-$recipient/last_message" to last,
            "msg_conversations/user-$sender/other-user-$recipient/other_user/id" to recipient,
            "msg_conversations/user-$recipient/other-user-$sender/last_message" to last,
            "msg_conversations/user-$recipient/other-user-$sender/other_user/id" to sender,
            "msg_conversations/user-$recipient/other-user-$sender/unread" to true,
        ))
    }
}
