package api;

import com.mirelix.lavendr.entity.notifications.NotificationToken;
import com.mirelix.lavendr.entity.notifications.NotificationTokenResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * These are Kotlin suspend functions seen from Java: the Continuation comes last, and the Object
 * result is the value or the suspension marker.
 */
public interface NotificationTokenApi {

    /**
     * The leading slash resolves from the host root and ignores any path in the base URL.
     */
    @GET("/account/notification-tokens")
    Object getNotificationTokens(Continuation<? super Response<NotificationTokenResponse>> continuation);

    /**
     * deviceId is percent-encoded into the path.
     */
    @DELETE("/account/notification-tokens/{deviceId}")
    Object deleteNotificationToken(@Path("deviceId") String deviceId, Continuation<? super Response<NotificationTokenResponse>> continuation);

    @POST("/account/notification-tokens")
    Object registerNotificationToken(@Body NotificationToken notificationToken, Continuation<? super Response<NotificationTokenResponse>> continuation);
}
