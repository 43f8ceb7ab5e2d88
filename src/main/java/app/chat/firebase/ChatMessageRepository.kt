/*
 * Stores and reads one-to-one chat data in Firebase Realtime Database, keying each conversation by
 * the two user ids with the smaller one first, so both sides resolve the same
 * "/msg_messages/<key>/" node. Sending pushes a new child key, then writes the message and a
 * rate-limit record in one multi-path update. Later calls reach that message through the key.
 * Reads come back as LiveData over references or, for the latest message, as a suspended single
 * read. A separate "/msg_unmatch/<key>/unmatch" flag reports whether the conversation was ended.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.core.ApiResult
import app.prefs.UserPreferences
import chatbot.ChatBotMessageType
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.mirelix.lavendr.model.entity.factory.toFirebaseMessage
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import com.mirelix.lavendr.model.entity.firebase.FirebaseMessage
import com.mirelix.lavendr.model.entity.firebase.FirebaseMessageRateLimit
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.Message
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage
import java.util.Date
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import errors.ErrorLogger

class ChatMessageRepository(
    private val firebaseDatabase: FirebaseDatabase,
    private val preferences: UserPreferences
) : ChatRepository {
    override fun buildMessageText(message: Message, userId: Long): String {
        ErrorLogger.log("Sending a new message: ${message::class.java}")
        val myUserId = message.senderId
        // Ordering the ids makes the key symmetric: sender 42 writing to user 7 gives "7-42", and
        // user 7 writing back to 42 also gives "7-42".
        val conversationKey1 = when {
            myUserId < userId -> "$myUserId-$userId"
            else -> "$userId-$myUserId"
        }
        val path = "/msg_messages/$conversationKey1/"
        // push().key only generates a unique, time-ordered child key on the client, and nothing is
        // written until updateChildren below. The key is kept on the message so later calls can
        // address the stored node.
        message.key = firebaseDatabase
            .reference
            .child(path)
            .push()
            .key

        // Both entries go through one updateChildren call, so the message and the rate-limit
        // record under preferences.userId2's profile are applied together. The write is not
        // awaited, so the key is returned before the server confirms it.
        firebaseDatabase.reference.updateChildren(
            mapOf(
                "$path${message.key}" to message.toFirebaseMessage(),
                "/usr_profiles_self/user-${preferences.userId2}/msg_rate_limit" to FirebaseMessageRateLimit(
                    conversationKey1
                )
            )
        )
        return message.key!!
    }

    override fun updateMessageStatus(
        message: Message,
        chatBotMessageTypeAnswer: ChatBotMessageType,
        firstId: Long,
        secondId: Long
    ) {
        // This uses the same symmetric key as buildMessageText. Setting only the
        // chatbot_answered_type child leaves the other fields of the stored message untouched, and
        // message.key must already be set to reach the right node.
        val conversationKey1 = when {
            firstId < secondId -> "$firstId-$secondId"
            else -> "$secondId-$firstId"
        }
        firebaseDatabase
            .reference
            .child("/msg_messages/$conversationKey1/${message.key}/chatbot_answered_type")
            .setValue(chatBotMessageTypeAnswer.toFirebaseValue())

    }

    override fun getChatLiveData(userId: Long, otherUser: ChatUser): LiveData<ApiResult<List<FirebaseMessage>>> {
        val myUserId = userId
        val otherUserId = otherUser.id
        val conversationKey = when {
            myUserId < otherUserId -> "$myUserId-$otherUserId"
            else -> "$otherUserId-$myUserId"
        }

        val reference = firebaseDatabase.reference.child("/msg_messages/$conversationKey/")
        return FirebaseListLiveData(reference, FirebaseMessage::class.java)
    }

    override fun insertMessage(messageKey: String, firstId: Long, secondId: Long, date: Date) {
        val conversationKey1 = when {
            firstId < secondId -> "$firstId-$secondId"
            else -> "$secondId-$firstId"
        }
        firebaseDatabase
            .reference
            .child("/msg_messages/$conversationKey1/$messageKey")
            .runTransaction(object : Transaction.Handler {
                // Rewrites the stored message with snapViewedDate set to date, but only for snap
                // photo or video messages. A missing node or any other message type commits the
                // data unchanged.
                override fun doTransaction(mutableData: MutableData): Transaction.Result {
                    var p = mutableData.getValue(FirebaseMessage::class.java)
                    p?.toMessage()?.let {
                        if (it is SnapPhotoMessage) {
                            mutableData.setValue(it.copy(snapViewedDate = date).toFirebaseMessage())
                        }
                        if (it is SnapVideoMessage) {
                            mutableData.setValue(it.copy(snapViewedDate = date).toFirebaseMessage())
                        }
                    }
                    return Transaction.success(mutableData)
                }

                // The committed flag is not inspected; only the presence of an error decides which
                // line is logged.
                override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                    error?.let {
                        ErrorLogger.logError("Firebase: setting snap as seen error: ${it.message}")
                    } ?: ErrorLogger.log("Firebase: setting snap as seen has been completed")
                }
            })
    }

    /**
     * Resolves with the newest message between preferences.userId2 and userId, or null for an
     * empty conversation. A database cancellation resumes the caller with that error as an
     * exception.
     */
    override suspend fun fetchMessages(userId: Long): FirebaseEntity? =
        suspendCancellableCoroutine { continuation ->
            val myUserId = preferences.userId2
            val conversationKey2 = when {
                myUserId < userId -> "$myUserId-$userId"
                else -> "$userId-$myUserId"
            }

            // limitToLast(1) on the default key order keeps only the last push key, which is the
            // most recently created message.
            val query = firebaseDatabase.reference.child("/msg_messages/$conversationKey2/").limitToLast(1)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    if (continuation.isActive)
                        continuation.resumeWithException(error.toException())
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The query holds only the newest message; an empty conversation gives null.
                    val m = dataSnapshot.children.firstOrNull()?.let { snapshot ->
                        snapshot.getValue(FirebaseMessage::class.java)?.also { message ->
                            message.key = snapshot.key
                        }
                    }
                    if (continuation.isActive)
                        continuation.resumeWith(Result.success(m))
                }
            })
        }

    override fun getMessages(userId: Long): LiveData<Boolean> {
        val myUserId = preferences.userId2
        val conversationKey2 = when {
            myUserId < userId -> "$myUserId-$userId"
            else -> "$userId-$myUserId"
        }

        // A missing flag arrives as null through the boxed Boolean class and is mapped to false,
        // so observers see false until an unmatch is written.
        val reference = firebaseDatabase.reference.child("/msg_unmatch/$conversationKey2/unmatch")
        return FirebaseRawLiveData(
            reference,
            Boolean::class.javaObjectType
        ).map { snapshot ->
            snapshot ?: false
        }
    }
}
