/*
 * Forwards notification calls to two services: the list, delete and register calls go to the
 * notification-token API, and clearNotifications only fetches a Firebase token.
 */
package app.account

import api.FirebaseApi
import api.NotificationTokenApi
import com.mirelix.lavendr.entity.notifications.NotificationToken

class NotificationRepositoryImpl(
    private val firebaseAuthService: FirebaseApi,
    private val accountNotificationService: NotificationTokenApi
) : NotificationApi {
    /**
     * The result is whatever getFirebaseToken returns; nothing is cleared here.
     */
    override suspend fun clearNotifications() =
        firebaseAuthService.getFirebaseToken()

    override suspend fun fetchNotifications() =
        accountNotificationService.getNotificationTokens()

    override suspend fun removeToken(token: String) =
        accountNotificationService.deleteNotificationToken(token)

    override suspend fun registerToken(registerTokenSendEntity: NotificationToken) =
        accountNotificationService.registerNotificationToken(registerTokenSendEntity)
}
