package app.account

import com.mirelix.lavendr.entity.FirebaseTokenEntity
import com.mirelix.lavendr.entity.notifications.NotificationToken
import com.mirelix.lavendr.entity.notifications.NotificationTokenResponse
import retrofit2.Response

interface NotificationApi {
    suspend fun fetchNotifications(): Response<NotificationTokenResponse>
    suspend fun clearNotifications(): FirebaseTokenEntity
    /**
     * Registering takes a full token object, but removal takes only the string id.
     */
    suspend fun registerToken(request: NotificationToken): Response<NotificationTokenResponse>
    suspend fun removeToken(id: String): Response<NotificationTokenResponse>
}
