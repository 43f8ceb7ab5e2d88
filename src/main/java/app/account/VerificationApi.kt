package app.account

import com.mirelix.lavendr.entity.ProfileVerificationEntity
import com.mirelix.lavendr.entity.ProfileVerificationSendEntity
import okhttp3.RequestBody
import retrofit2.Response

interface VerificationApi {
    /** The gesture pictures to copy in a verification photo. */
    suspend fun cancelVerification(): ProfileVerificationEntity
    /** Sends the e-mail verification mail. */
    suspend fun fetchVerificationStatus(): Response<Unit>
    suspend fun submitVerification(request: ProfileVerificationSendEntity)
    /**
     * The photo body goes to the given URL, separate from the entity sent by submitVerification.
     */
    suspend fun uploadVerificationPhoto(url: String, requestBody: RequestBody)
}
