package app.ext

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * All images are submitted at once. An empty list never resumes until cancelled. False comes when
 * the last image's result arrives with no match, and later results are ignored.
 */
suspend fun FaceDetector.awaitFirstMatch(images: List<InputImage>): Boolean {
    return suspendCancellableCoroutine { continuation ->
        images.forEachIndexed { i, imageProxy ->
            process(imageProxy)
                    .addOnSuccessListener({ faces ->
                        if(continuation.isActive) {
                            // Exactly one face is a match; zero or several are not.
                            if(faces.size == 1) {
                                // found first match, return immediately
                                continuation.resume(true)
                            } else if(images.lastIndex == i) {
                                // result of the last img proxy without a single match, return false
                                continuation.resume(false)
                            }
                        }
                    })
                    .addOnFailureListener { exception ->
                        if(continuation.isActive) {
                            // The first failure ends the wait. The isActive check prevents a
                            // second resume.
                            continuation.resumeWithException(exception)
                        }
                    }
        }
    }
}

/**
 * Awaits the result of this detector for the provided [InputImage]
 * and returns the size of the result [List].
 *
 * @param imageProxy the image proxy to process.
 *
 * @return returns the size of the result list represented as [Int].
 */
suspend fun FaceDetector.awaitListSize(imageProxy: InputImage): Int {
    // Cancelling the coroutine does not cancel the detector task.
    return suspendCancellableCoroutine { continuation ->
        process(imageProxy)
                .addOnSuccessListener({ faces -> continuation.resume(faces.size) })
                .addOnFailureListener({ e -> continuation.resumeWithException(e) })
    }
}
