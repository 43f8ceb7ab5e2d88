package app.camera

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import kotlinx.coroutines.tasks.await

/** FaceDetector on ML Kit's face detection. */
class MlKitFaceDetector(
    private val detector: com.google.mlkit.vision.face.FaceDetector = FaceDetection.getClient()
) : FaceDetector {
    override suspend fun hasFace(bitmap: Bitmap): Boolean =
        detector.process(InputImage.fromBitmap(bitmap, 0)).await().isNotEmpty()
}
