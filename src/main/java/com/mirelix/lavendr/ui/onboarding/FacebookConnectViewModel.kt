/*
 * Builds a Facebook connect request from a token, the device locale, the fixed platform string
 * "Android" and a device id, then sends it on the view model scope. connectFacebook raises the
 * loading flag before sending. An error result lowers the flag and posts an Error event with the
 * server's detail. A success posts a Success event with the returned user and leaves loading on.
 * Screen state lives in one StateFlow, and one-off outcomes go through the single-event LiveData.
 */
package com.mirelix.lavendr.ui.onboarding

import app.account.AuthApi
import app.account.NotificationApi
import app.analytics.events.EventTracker
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.entity.FacebookConnectSendEntity
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.produceActions
import java.util.Locale
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.RemoteLogger
import app.ui.onboarding.WelcomeViewState

class FacebookConnectViewModel(
    private val authRepository: AuthApi,
    private val firebaseAuthRepository: NotificationApi,
    private val firebaseAuth: FirebaseAuth,
    private val remoteLogger: RemoteLogger,
    private val eventTracker: EventTracker,
) : BaseViewModel() {
    val events = SingleEventLiveData<FacebookConnectResult>()
    private val state = MutableStateFlow(WelcomeViewState())
    val stateFlow = state.asStateFlow()

    fun connectFacebook(token: String, deviceId: String) {
        val parameters = FacebookConnectSendEntity(
            token,
            Locale.getDefault().toString(),
            "Android",
            deviceId
        )
        // Only an error result or setLoading lowers this flag again, so after a success the screen
        // stays in loading until setLoading(false) is called.
        state.update { it.copy(loading = true) }
        sendFacebookConnect(parameters)
    }

    fun setLoading(loading: Boolean) {
        state.update { it.copy(loading = loading) }
    }

    fun setFacebookUnavailableDialogVisible(visible: Boolean) {
        state.update { it.copy(showFacebookUnavailableDialog = visible) }
    }

    private fun sendFacebookConnect(parameters: FacebookConnectSendEntity) {
        viewModelScope.launch {
            // The block's outcome arrives as ApiResult values consumed in order; result kinds
            // other than success and error are ignored.
            produceActions {
                // After connecting, sign in to Firebase with the token issued by the backend.
                authRepository.connectFacebook(parameters).also { user ->
                    firebaseAuth.signInWithCustomToken(firebaseAuthRepository.clearNotifications().token)
                }
            }
                .consumeEach { result ->
                    when (result) {
                        is ApiResult.SuccessResult -> {
                            result.responseData.also { user ->
                                if (user.id > 0) {
                                    eventTracker.setUserId(user.id.toString())
                                    remoteLogger.setUserId(user.id)
                                }
                                events.postEvent(FacebookConnectResult.Success(membershipEntity = user))
                            }
                        }

                        is ApiResult.ErrorResult -> {
                            state.update { it.copy(loading = false) }
                            // The detail is read through nullable links, so a missing error body
                            // gives an Error event with a null message.
                            events.postEvent(FacebookConnectResult.Error(result.error?.error?.detail))
                        }

                        else -> {}
                    }
                }
        }
    }
}
