/*
 * Passes profile-verification calls straight to ProfileVerificationApi. The two fetch-style
 * methods return the service result, while the upload and submit methods have block bodies, so
 * they discard the service's return value and return Unit.
 */
package app.account

import api.ProfileVerificationApi
import com.mirelix.lavendr.entity.ProfileVerificationSendEntity
import okhttp3.RequestBody

class VerificationRepositoryImpl(
    private val verificationService: ProfileVerificationApi,
) : VerificationApi {

    override suspend fun fetchVerificationStatus() = verificationService.sendEmailVerification()
    override suspend fun cancelVerification() = verificationService.getPhotoVerification()
    override suspend fun uploadVerificationPhoto(url: String, photo: RequestBody) {
        verificationService.uploadImageToUrl(url, photo)
    }
    override suspend fun submitVerification(verificationData: ProfileVerificationSendEntity) {
        verificationService.submitPhotoVerification(verificationData)
    }
}
