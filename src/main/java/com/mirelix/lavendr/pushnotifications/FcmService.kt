/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages go straight to
 * NotificationHelper, and each refreshed token is sent to NotificationApi with the device's
 * Android id from a launched coroutine. Those coroutines run on the main dispatcher under one job
 * that is cancelled when the service is destroyed.
 */
package com.mirelix.lavendr.pushnotifications

import app.account.NotificationApi
import app.core.ApiResult
import app.ext.getAndroidId
import app.ext.produceActions
import app.lorlezo.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mirelix.lavendr.entity.notifications.NotificationToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class FcmService : FirebaseMessagingService(), KoinComponent, CoroutineScope {

    /**
     * A supervisor job keeps one failed token upload from cancelling the others.
     */
    private val job = SupervisorJob()

    private val service: NotificationApi by inject()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        // Cancelling before the superclass call stops any upload still running once the service
        // goes away.
        job.cancel()
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        NotificationHelper.onMessageReceived(this, remoteMessage)
    }


    override fun onNewToken(token: String) {
        Logger.info("Refreshed FCM token")
        launch {
            produceActions {
                service.registerToken(NotificationToken(getAndroidId(), token))
            }.consumeEach {
                // Only the outcome is logged: an empty result is ignored, and nothing here retries
                // after an error.
                when (it) {
                    is ApiResult.EmptyResult -> { }
                    is ApiResult.SuccessResult -> Logger.info("FCM token sent")
                    is ApiResult.ErrorResult -> Logger.error("Send FCM token failed")
                }

            }
        }
    }

}
