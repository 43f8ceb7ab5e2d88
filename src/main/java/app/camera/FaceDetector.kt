package app.camera

import android.graphics.Bitmap

/**
 * Face detection on a decoded photo: true when at least one face is found.
 */
interface FaceDetector {
    suspend fun hasFace(bitmap: Bitmap): Boolean
}
