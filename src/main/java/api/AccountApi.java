package api;

import com.mirelix.lavendr.entity.ChangeEmailEntity;
import com.mirelix.lavendr.entity.ChangePasswordEntity;
import com.mirelix.lavendr.entity.EnabledSendEntity;
import com.mirelix.lavendr.entity.FreezeSendEntity;
import com.mirelix.lavendr.entity.InstagramConnectSendEntity;
import com.mirelix.lavendr.entity.MetadataDTO;
import com.mirelix.lavendr.entity.MetadataDynamicPricingDTO;
import com.mirelix.lavendr.entity.NotificationSettingsSendEntity;
import com.mirelix.lavendr.entity.ResetPwSendEntity;
import com.mirelix.lavendr.entity.SendDataConsentEntity;
import com.mirelix.lavendr.model.entity.profile.MyProfile;

import kotlin.coroutines.Continuation;

import li.g0_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Methods returning Response hand error statuses back to the caller. The others throw
 * HttpException on non-2xx.
 */
public interface AccountApi {

    @PUT("account/notification_settings")
    Object updateNotificationSettings(@Body NotificationSettingsSendEntity notificationSettingsSendEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * Same endpoint as changeEmailUnit. The two differ only in whether errors come back in a
     * Response or are thrown.
     */
    @PUT("email")
    Object changeEmail(@Body ChangeEmailEntity changeEmailEntity, Continuation<? super Response<g0_2>> continuation);

    /**
     * The reply body is read into the same entity type that is sent.
     */
    @PUT("account/private-data-consent")
    Object updatePrivateDataConsent(@Body SendDataConsentEntity sendDataConsentEntity, Continuation<? super Response<SendDataConsentEntity>> continuation);

    @PUT("profiles/me/freeze")
    Object freezeProfile(@Body FreezeSendEntity freezeSendEntity, Continuation<? super Response<g0_2>> continuation);

    @PUT("password")
    Object changePassword(@Body ChangePasswordEntity changePasswordEntity, Continuation<? super Response<g0_2>> continuation);

    @POST("password/reset")
    Object resetPassword(@Body ResetPwSendEntity resetPwSendEntity, Continuation<? super Response<g0_2>> continuation);

    @DELETE("account/instagram")
    Object deleteInstagramAccount(Continuation<? super Response<g0_2>> continuation);

    @PUT("email")
    Object changeEmailUnit(@Body ChangeEmailEntity changeEmailEntity, Continuation<? super g0_2> continuation);

    @DELETE("account")
    Object deleteAccount(Continuation<? super Response<g0_2>> continuation);

    @PUT("account/instagram")
    Object connectInstagram(@Body InstagramConnectSendEntity instagramConnectSendEntity, Continuation<? super Response<MyProfile>> continuation);

    /**
     * The leading slash resolves from the host root, unlike the relative paths in this interface,
     * so any path in the base URL is dropped.
     */
    @PUT("/account/metadata")
    Object updateMetadata(@Body MetadataDTO metadataDTO, Continuation<? super g0_2> continuation);

    @PUT("/account/metadata/assetario")
    Object updateMetadataDynamicPricing(@Body MetadataDynamicPricingDTO metadataDynamicPricingDTO, Continuation<? super g0_2> continuation);

    @PUT("account/private_mode")
    Object updatePrivateMode(@Body EnabledSendEntity enabledSendEntity, Continuation<? super Response<g0_2>> continuation);
}
