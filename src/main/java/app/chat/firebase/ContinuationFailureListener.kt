/*
 * Bridges a failed Play services task to a waiting coroutine: it logs the exception and, if the
 * coroutine is still active, resumes it with null instead of throwing.
 */
package app.chat.firebase

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import logging.Logger

class ContinuationFailureListener(private val continuation: CancellableContinuation<FirebaseEntity?>) : OnFailureListener {
    override fun onFailure(it: Exception) {
        Logger.log("Firebase: Error getting data: $it")
        if (continuation.isActive)
            continuation.resumeWith(Result.success(null))
    }
}
