/*
 * Drives an email and password sign-in form. The field values and the focused field feed per-field
 * error messages, and the two values together set a submit flag. Submitting a valid form shows
 * loading, signs in through the auth API, gets a new device token and signs into Firebase with it.
 * The membership or error is then posted once as a SignInResult event.
 */
package com.mirelix.lavendr.ui.onboarding

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.AuthApi
import app.account.NotificationApi
import app.ui.base.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SignInEntity
import com.mirelix.lavendr.entity.SignUpField
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.RemoteLogger
import app.core.ApiResult.ErrorResult
import app.core.ApiResult.SuccessResult
import app.ext.SingleEventLiveData
import app.ext.combineSources
import app.ext.pairWith
import app.ext.postedLiveData
import app.ext.produceActions
import app.prefs.Validator

class SignUpViewModel(
        private val authRepository: AuthApi,
        private val firebaseAuthRepository: NotificationApi,
        private val firebaseAuth: FirebaseAuth,
        private val validators: Validator,
        private val remoteLogger: RemoteLogger,
        private val eventTracker: EventTracker
) : BaseViewModel() {

    /**
     * Holds one focused field at a time, and None means no field has focus, so both error messages
     * can show.
     */
    private val focusedField = postedLiveData<SignUpField>(SignUpField.None)

    val events = SingleEventLiveData<SignInResult>()

    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()

    // An error is only shown while its field does not have focus
    val emailError = email
            .pairWith(focusedField)
            .map { (email, focus) ->
                when {
                    // The checks run in order, so a focused field hides any error and an unfocused
                    // blank value reports empty before the validator runs; for example, an
                    // unfocused "abc" gives error_email_invalid.
                    focus == SignUpField.Email -> null
                    email!!.isBlank() -> R.string.error_email_empty
                    !validators.isValidEmail(email) -> R.string.error_email_invalid
                    else -> null
                }
            }

    val passwordError = password
            .pairWith(focusedField)
            .map { (password, focus) ->
                when {
                    focus == SignUpField.Password -> null
                    password!!.isBlank() -> R.string.error_password_empty
                    !validators.isValidPassword(password) -> R.string.error_password_invalid
                    else -> null
                }
            }

    /**
     * Reruns when either field changes, but isFormValid reads both current values, not the value
     * that was emitted.
     */
    val canSubmit = combineSources(arrayOf(email, password)) { isFormValid() }

    private fun isPasswordValid() = validators.isValidPassword(password.value)
    private fun isEmailValid() = validators.isValidEmail(email.value)
    private fun isFormValid() = isEmailValid() && isPasswordValid()

    fun setFocusedField(hasFocus: Boolean, field: SignUpField) {
        // Any loss of focus resets the state to None, whichever field reports it, so the last call
        // decides; postValue also delivers the value asynchronously.
        focusedField.postValue(if (!hasFocus) SignUpField.None else field)
    }

    fun submit(deviceId: String) {
        // An invalid form is ignored without feedback: no loading is shown and no request is made.
        if (isFormValid()) {
            showLoading()
            viewModelScope.launch {
                produceActions {
                    val membership = authRepository.signIn(SignInEntity(requireNotNull(email.value), requireNotNull(password.value), deviceId))
                    val newDeviceToken = firebaseAuthRepository.clearNotifications()

                    // The token from clearNotifications is used for Firebase custom-token sign-in;
                    // the returned Task is not awaited, so the membership is produced without
                    // waiting for it.
                    firebaseAuth.signInWithCustomToken(newDeviceToken.token)

                    membership
                }.consumeEach { action ->
                    if (action is SuccessResult) {
                        val membership = action.responseData
                        // Only positive ids reach analytics and remote logs; the success event is
                        // posted either way.
                        if (membership.id > 0) {
                            eventTracker.setUserId(membership.id.toString())
                            remoteLogger.setUserId(membership.id)
                        }

                        events.postEvent(SignInResult.SignInSuccess(membership))
                        eventTracker.track(AnalyticsEvent.OnboardingLoggedIn)
                    }

                    if (action is ErrorResult) {
                        val error = action.error

                        hideLoading()

                        // The detail is read null-safely, so the error event carries null when
                        // there is no error or no detail.
                        events.postEvent(SignInResult.SignInError(error?.error?.detail))
                    }
                }
            }
        }
    }
}
