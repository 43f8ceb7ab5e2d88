package api

import com.mirelix.lavendr.entity.ChangeEmailEntity
import com.mirelix.lavendr.entity.ChangePasswordEntity
import com.mirelix.lavendr.entity.EnabledSendEntity
import com.mirelix.lavendr.entity.FreezeSendEntity
import com.mirelix.lavendr.entity.InstagramConnectSendEntity
import com.mirelix.lavendr.entity.MetadataDTO
import com.mirelix.lavendr.entity.MetadataDynamicPricingDTO
import com.mirelix.lavendr.entity.NotificationSettingsSendEntity
import com.mirelix.lavendr.entity.ResetPwSendEntity
import com.mirelix.lavendr.entity.SendDataConsentEntity
import com.mirelix.lavendr.model.entity.profile.MyProfile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Methods returning Response hand error statuses back to the caller. The others throw
 * HttpException on non-2xx.
 */
interface AccountApi {

    @PUT("account/notification_settings")
    suspend fun updateNotificationSettings(@Body notificationSettingsSendEntity: NotificationSettingsSendEntity): Response<Unit>

    /**
     * Same endpoint as changeEmailUnit. The two differ only in whether errors come back in a
     * Response or are thrown.
     */
    @PUT("email")
    suspend fun changeEmail(@Body changeEmailEntity: ChangeEmailEntity): Response<Unit>

    /**
     * The reply body is read into the same entity type that is sent.
     */
    @PUT("account/private-data-consent")
    suspend fun updatePrivateDataConsent(@Body sendDataConsentEntity: SendDataConsentEntity): Response<SendDataConsentEntity>

    @PUT("profiles/me/freeze")
    suspend fun freezeProfile(@Body freezeSendEntity: FreezeSendEntity): Response<Unit>

    @PUT("password")
    suspend fun changePassword(@Body changePasswordEntity: ChangePasswordEntity): Response<Unit>

    @POST("password/reset")
    suspend fun resetPassword(@Body resetPwSendEntity: ResetPwSendEntity): Response<Unit>

    @DELETE("account/instagram")
    suspend fun deleteInstagramAccount(): Response<Unit>

    @PUT("email")
    suspend fun changeEmailUnit(@Body changeEmailEntity: ChangeEmailEntity)

    @DELETE("account")
    suspend fun deleteAccount(): Response<Unit>

    @PUT("account/instagram")
    suspend fun connectInstagram(@Body instagramConnectSendEntity: InstagramConnectSendEntity): Response<MyProfile>

    /**
     * The leading slash resolves from the host root, unlike the relative paths in this interface,
     * so any path in the base URL is dropped.
     */
    @PUT("/account/metadata")
    suspend fun updateMetadata(@Body metadataDTO: MetadataDTO)

    @PUT("/account/metadata/assetario")
    suspend fun updateMetadataDynamicPricing(@Body metadataDynamicPricingDTO: MetadataDynamicPricingDTO)

    @PUT("account/private_mode")
    suspend fun updatePrivateMode(@Body enabledSendEntity: EnabledSendEntity): Response<Unit>
}
