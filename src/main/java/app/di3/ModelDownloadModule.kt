package app.di3

import com.google.firebase.ml.modeldownloader.FirebaseModelDownloader
import app.camera.MlKitFaceDetector
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import org.koin.core.module.Module
import org.koin.dsl.module

object ModelDownloadModule {

    private val module: Module = module {
        // The lambda ignores the scope, so FaceDetector takes nothing from it;
        // FaceDetection.getClient() chooses the implementation.
        single<FaceDetector> { FaceDetection.getClient() }

        // The photo checks that ask only whether a face is there share that detector.
        single<app.camera.FaceDetector> { MlKitFaceDetector(get()) }

        // getInstance() returns the downloader for the default FirebaseApp, so Firebase must
        // already be initialized when this definition is first resolved.
        single<FirebaseModelDownloader> { FirebaseModelDownloader.getInstance() }
    }

    fun getModule(): Module {
        return module
    }
}
