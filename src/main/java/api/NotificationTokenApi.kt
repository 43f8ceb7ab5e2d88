package api

import com.mirelix.lavendr.entity.notifications.NotificationToken
import com.mirelix.lavendr.entity.notifications.NotificationTokenResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Kotlin suspend functions; Retrofit makes each call when it is invoked.
 */
interface NotificationTokenApi {

    /**
     * The leading slash resolves from the host root and ignores any path in the base URL.
     */
    @GET("/account/notification-tokens")
    suspend fun getNotificationTokens(): Response<NotificationTokenResponse>

    /**
     * deviceId is percent-encoded into the path.
     */
    @DELETE("/account/notification-tokens/{deviceId}")
    suspend fun deleteNotificationToken(@Path("deviceId") deviceId: String): Response<NotificationTokenResponse>

    @POST("/account/notification-tokens")
    suspend fun registerNotificationToken(@Body notificationToken: NotificationToken): Response<NotificationTokenResponse>
}
