/*
 * Turns the FirebaseMessaging token task into a suspend call that returns the token or throws the
 * task's failure.
 */
package app.ext

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun FirebaseMessaging.awaitToken(): String {
    return suspendCancellableCoroutine { continuation ->
        val task = token
        // The isActive checks keep a cancelled caller from being resumed when the task later
        // completes.
        task.addOnSuccessListener(SuccessCallbackAdapter<String> { token ->
            if (continuation.isActive) continuation.resume(token)
        })
        task.addOnFailureListener { exception ->
            if (continuation.isActive) continuation.resumeWithException(exception)
        }
    }
}
