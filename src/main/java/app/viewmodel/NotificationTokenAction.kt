package app.viewmodel

import com.mirelix.lavendr.entity.notifications.NotificationToken

internal class NotificationTokenAction(private val papa: PapaApi, private val token: String, private val deviceId: String) {
    suspend operator fun invoke() = papa.authRepository.registerToken(NotificationToken(token, deviceId))
}
