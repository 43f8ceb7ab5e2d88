/*
 * Builds a ProfileVerificationViewModel from six values obtained from r by class, and never reads
 * p. Each value is first stored in a local, so the order of the r calls can differ from the order
 * of the constructor arguments.
 */
package app.di3

import app.account.MyProfileApi
import app.account.VerificationApi
import app.analytics.events.EventTracker
import app.face.FaceDetector
import app.image.ImageLoader
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel

object VerificationViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): ProfileVerificationViewModel {
        val myProfileApi: MyProfileApi = r.b(MyProfileApi::class, null, null)
        val faceDetector: FaceDetector = r.b(FaceDetector::class, null, null)
        val verificationApi: VerificationApi = r.b(VerificationApi::class, null, null)
        val eventTracker: EventTracker = r.b(EventTracker::class, null, null)
        val imageLoader: ImageLoader = r.b(ImageLoader::class, null, null)
        val remoteConfig: AppRemoteConfig = r.b(AppRemoteConfig::class, null, null)
        // verificationApi is obtained third but passed second. The argument order is MyProfileApi,
        // VerificationApi, FaceDetector, EventTracker, ImageLoader, AppRemoteConfig.
        return ProfileVerificationViewModel(myProfileApi, verificationApi, faceDetector, eventTracker, imageLoader, remoteConfig)
    }
}
