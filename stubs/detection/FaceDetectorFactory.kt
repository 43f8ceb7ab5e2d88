// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served here:
// the platform's own android.media.FaceDetector looks for faces instead.
package detection

import android.graphics.Bitmap
import app.camera.FaceDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.media.FaceDetector as PlatformFaceDetector

object FaceDetectorFactory {
    fun create(): FaceDetector = object : FaceDetector {
        override suspend fun hasFace(bitmap: Bitmap): Boolean = withContext(Dispatchers.Default) {
            // The platform detector reads RGB_565 bitmaps of even width only.
            val width = bitmap.width and 1.inv()
            if (width == 0 || bitmap.height == 0) return@withContext false
            val copy = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height)
                .copy(Bitmap.Config.RGB_565, false)
            val faces = arrayOfNulls<PlatformFaceDetector.Face>(1)
            PlatformFaceDetector(width, copy.height, faces.size).findFaces(copy, faces) > 0
        }
    }
}
