/*
 * Reads and writes the current user's conversations in Firebase Realtime Database under two trees,
 * msg_conversations and msg_conversations_archive, each keyed user-<id>/other-user-<id>. One-shot
 * reads suspend on a cancellable coroutine that the fetch callbacks resume, and live views are
 * LiveData wrappers over the same paths. Moving a conversation between trees writes the new copy
 * first and removes the old one only after that write succeeds. Last-message updates run one
 * transaction on each tree.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import app.prefs.UserPreferences
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import app.core.ApiResult
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger

class ConversationRepository2(
    private val firebaseDatabase: FirebaseDatabase,
    private val preferences: UserPreferences
): ConversationRepository {

    /**
     * Suspends until the read finishes. On success the coroutine resumes with the decoded
     * conversation or null, and a failure is handed to ContinuationFailureListener. chatsOnly true
     * reads the archive tree and false reads the active tree.
     */
    override suspend fun getSingleConversation(otherUserId: Long, chatsOnly: Boolean): FirebaseEntity? {
            return suspendCancellableCoroutine { continuation ->
            val ref = if (chatsOnly) {
                firebaseDatabase.reference.child("msg_conversations_archive/user-${preferences.getUserId2()}/other-user-$otherUserId")
            } else {
                firebaseDatabase.reference.child("msg_conversations/user-${preferences.getUserId2()}/other-user-$otherUserId")
            }
            if (chatsOnly) {
                ref.get().addOnSuccessListener(ArchiveConversationFetchCallback(continuation)).addOnFailureListener(ContinuationFailureListener(continuation))
            } else {
                ref.get().addOnSuccessListener(ActiveConversationFetchCallback(continuation)).addOnFailureListener(ContinuationFailureListener(continuation))
            }
        }
    }

    /**
     * Moves the conversation into the active tree and then out of the archive.
     */
    override fun saveConversation(firebaseConversation: FirebaseConversation) {
        // Throws IllegalArgumentException when otherUser has no id, before anything is written.
        val id = firebaseConversation.otherUser.id ?: throw IllegalArgumentException("Required value was null.")
        recreateActiveConversation(firebaseConversation, id)
    }

    /**
     * Moves the conversation into the archive and then out of the active tree, so the archive copy
     * remains.
     */
    override fun deleteConversation(firebaseConversation: FirebaseConversation) {
        val id = firebaseConversation.otherUser.id ?: throw IllegalArgumentException("Required value was null.")
        recreateArchiveConversation(firebaseConversation, id)
    }

    /**
     * Starts both transactions without waiting for either result. A node that does not exist is
     * left as it is, because the updaters write only when they decode a conversation.
     */
    override fun updateLastMessage(name: String?, otherUserId: Long, userId: Long) {
        updateActiveLastMessage(name, otherUserId, userId)
        updateArchiveLastMessage(name, otherUserId, userId)
    }

    /**
     * Builds a new FirebaseListLiveData on every access, reading the archive tree of the current
     * user.
     */
    override val conversations: LiveData<ApiResult<List<FirebaseConversation>>>
        get() = FirebaseListLiveData(firebaseDatabase.reference.child("msg_conversations_archive/user-${preferences.getUserId2()}/"), FirebaseConversation::class.java)

    /**
     * Builds a new instance on every access, reading the active tree.
     */
    override val unreadConversations: LiveData<ApiResult<List<FirebaseConversation>>>
        get() = FirebaseListLiveData(firebaseDatabase.reference.child("msg_conversations/user-${preferences.getUserId2()}/"), FirebaseConversation::class.java)

    /**
     * A null otherUserId is interpolated into the path as other-user-null.
     */
    override fun openConversation(otherUserId: Long?, chatsOnly: Boolean): FirebaseValueLiveData<FirebaseConversation> {
        return if (chatsOnly) {
            FirebaseValueLiveData(firebaseDatabase.reference.child("msg_conversations_archive/user-${preferences.getUserId2()}/other-user-${otherUserId}/"), FirebaseConversation::class.java)
        } else {
            FirebaseValueLiveData(firebaseDatabase.reference.child("msg_conversations/user-${preferences.getUserId2()}/other-user-${otherUserId}/"), FirebaseConversation::class.java)
        }
    }

    // Writes the conversation to the active conversations, then removes it from the archive
    private fun recreateActiveConversation(conv: FirebaseConversation, otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        // Writes the whole conversation, replacing anything already stored at this node.
        firebaseDatabase.reference.child("/msg_conversations/user-${preferences.getUserId2()}/other-user-$otherUserId").setValue(conv)
            .addOnSuccessListener { r ->
                Logger.info("Conversation re-created in archive")
                // Runs only after the write succeeds, so a failed write leaves the archive copy in
                // place. If this removal then fails, the conversation is stored in both trees.
                removeArchiveAfterActive(otherUserId, onSuccess)
            }.addOnFailureListener { e ->
                Logger.error("Conversation NOT re-created in archive: $e")
            }
    }

    // Writes the conversation to the archive, then removes it from the active conversations
    private fun recreateArchiveConversation(conv: FirebaseConversation, otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        // Writes the whole conversation into the archive, replacing any earlier archive copy.
        firebaseDatabase.reference.child("/msg_conversations_archive/user-${preferences.getUserId2()}/other-user-$otherUserId").setValue(conv)
            .addOnSuccessListener { r ->
                Logger.info("Conversation re-created in archive")
                // Runs only after the archive write succeeds, so a failed write leaves the active
                // copy in place.
                removeActiveAfterArchive(otherUserId, onSuccess)
            }.addOnFailureListener { e ->
                Logger.error("Conversation NOT re-created in archive: $e")
            }
    }

    private fun updateActiveLastMessage(name: String?, otherUserId: Long, userId: Long) {
        // Addresses the node under otherUserId's tree that is keyed by userId.
        val conversationRef: DatabaseReference = firebaseDatabase.reference.child("msg_conversations/user-${otherUserId}/other-user-${userId}")
        conversationRef.runTransaction(ActiveConversationUpdater(name))
    }

    private fun updateArchiveLastMessage(name: String?, otherUserId: Long, userId: Long) {
        // Addresses the node under userId's archive tree that is keyed by otherUserId, so the two
        // updates reach different users' trees.
        val conversationRef: DatabaseReference = firebaseDatabase.reference.child("msg_conversations_archive/user-${userId}/other-user-${otherUserId}")
        conversationRef.runTransaction(ArchiveConversationUpdater(name))
    }

    private fun removeActiveAfterArchive(otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        removeActiveConversation(otherUserId, onSuccess)
    }

    private fun removeArchiveAfterActive(otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        removeArchiveConversation(otherUserId, onSuccess)
    }

    /**
     * On success RemoveActiveCallback passes true to onSuccess, and on failure onSuccess receives
     * false.
     */
    private fun removeActiveConversation(otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        firebaseDatabase.reference.child("/msg_conversations/user-${preferences.getUserId2()}/other-user-$otherUserId").removeValue()
            .addOnSuccessListener(RemoveActiveCallback(onSuccess))
            .addOnFailureListener { e ->
                Logger.error("Conversation NOT removed from active conversations $e")
                onSuccess?.invoke(false)
            }
    }

    /**
     * Uses the same true and false reporting as removeActiveConversation, here through
     * RemoveArchiveCallback.
     */
    private fun removeArchiveConversation(otherUserId: Long, onSuccess: ((Any) -> Unit)? = null) {
        firebaseDatabase.reference.child("/msg_conversations_archive/user-${preferences.getUserId2()}/other-user-$otherUserId").removeValue()
            .addOnSuccessListener(RemoveArchiveCallback(onSuccess))
            .addOnFailureListener { e ->
                Logger.error("Conversation NOT removed from archive $e")
                onSuccess?.invoke(false)
            }
    }


}
