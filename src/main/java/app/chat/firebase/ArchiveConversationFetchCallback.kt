/*
 * Success listener for a one-shot read of an archived conversation: decodes the snapshot as a
 * FirebaseConversation, stamps it with the snapshot key and resumes the waiting coroutine with it,
 * or with null.
 */
package app.chat.firebase

import com.google.firebase.database.DataSnapshot
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ArchiveConversationFetchCallback(private val continuation: CancellableContinuation<FirebaseEntity?>) : Function1<DataSnapshot,Unit> {
    override fun invoke(it: DataSnapshot) {
        val entity = it.getValue(FirebaseConversation::class.java)
        entity?.key = it.key
        // Skips resuming a coroutine that was already cancelled or completed.
        if (continuation.isActive) {
            continuation.resume(entity)
        }
    }
}
