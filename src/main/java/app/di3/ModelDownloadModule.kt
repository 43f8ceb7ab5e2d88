package app.di3

import com.google.firebase.ml.modeldownloader.FirebaseModelDownloader
import detection.FaceDetector
import detection.FaceDetectorFactory

object ModelDownloadModule {

    private val module: dl.a_2 = jl.b_2.b(false, ModelDownloadModuleDefinitions, 1, null)

    fun getModule(): dl.a_2 {
        return module
    }

    object ModelDownloadModuleDefinitions : Function1<dl.a_2, Unit> {

        override fun invoke(module: dl.a_2) {
            defineModules(module)
        }

        private fun defineModules(module: dl.a_2) {
            // The lambda ignores both of its arguments, so FaceDetector takes nothing from the
            // scope; FaceDetectorFactory.create() chooses the implementation.
            val faceDetectorDefinition = zk.a_2<FaceDetector>(
                hl.c_2.e.a(),
                FaceDetector::class,
                null,
                { _, _ ->
                    FaceDetectorFactory.create()
                },
                zk.d_2.Singleton,
                listOf(),
            )
            val faceDetectorFactory = bl.d_2(
                faceDetectorDefinition,
            )
            module.f(
                faceDetectorFactory,
            )
            if (module.e()) {
                module.h(faceDetectorFactory)
            }
            zk.e(
                module,
                faceDetectorFactory,
            )

            // getInstance() returns the downloader for the default FirebaseApp, so Firebase must
            // already be initialized when this definition is first resolved.
            val modelDownloaderDefinition = zk.a_2<FirebaseModelDownloader>(
                hl.c_2.e.a(),
                FirebaseModelDownloader::class,
                null,
                { _, _ ->
                    FirebaseModelDownloader.getInstance()
                },
                zk.d_2.Singleton,
                listOf(),
            )
            val modelDownloaderFactory = bl.d_2(
                modelDownloaderDefinition,
            )
            module.f(
                modelDownloaderFactory,
            )
            if (module.e()) {
                module.h(modelDownloaderFactory)
            }
            zk.e(
                module,
                modelDownloaderFactory,
            )
        }
    }
}
