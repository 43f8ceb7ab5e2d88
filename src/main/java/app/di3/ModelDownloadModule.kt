package app.di3

import com.google.firebase.ml.modeldownloader.FirebaseModelDownloader
import app.camera.FaceDetector
import detection.FaceDetectorFactory
import org.koin.core.module.Module
import org.koin.dsl.module

object ModelDownloadModule {

    private val module: Module = module {
        // The lambda ignores the scope, so FaceDetector takes nothing from it;
        // FaceDetectorFactory.create() chooses the implementation.
        single<FaceDetector> { FaceDetectorFactory.create() }

        // getInstance() returns the downloader for the default FirebaseApp, so Firebase must
        // already be initialized when this definition is first resolved.
        single<FirebaseModelDownloader> { FirebaseModelDownloader.getInstance() }
    }

    fun getModule(): Module {
        return module
    }
}
