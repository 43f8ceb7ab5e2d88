// Stand-in for Firebase ML Model Downloader (not served): the instance Koin provides; no models
// are downloaded here.
package com.google.firebase.ml.modeldownloader

class FirebaseModelDownloader private constructor() {
    companion object {
        private val shared by lazy { FirebaseModelDownloader() }

        @JvmStatic
        fun getInstance(): FirebaseModelDownloader = shared
    }
}
