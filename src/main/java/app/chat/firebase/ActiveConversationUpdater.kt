package app.chat.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import errors.ErrorLogger

class ActiveConversationUpdater(private val name: String?) : Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        val conv = mutableData.getValue(FirebaseConversation::class.java)

        // An empty node is left untouched and still committed as success.
        if (conv != null) {
            // Sets unread=false and copies the last message's name into receipt when it is set and
            // differs from name, or name is null. Example: stored "a", name "b" gives receipt "a".
            // Otherwise the conversation is rewritten unchanged.
            mutableData.value = if (conv.lastMessage?.name != null &&
                (name == null || conv.lastMessage!!.name != name)
            ) {
                conv.copy(unread = false, receipt = conv.lastMessage!!.name).toFirebaseConversationRequest()
            } else {
                conv.toFirebaseConversationRequest()
            }
        }

        return Transaction.success(mutableData)
    }

    override fun onComplete(
        databaseError: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
        // Transaction completed
        ErrorLogger.log("postTransaction:onComplete:$databaseError")
    }

}
