/*
 * Drives the password-reset form. email holds the typed address, and emailError derives a
 * validation message from it. resetPassword sends a request only for a valid address and sets
 * isLoading while the call runs. handleResource then either sets emailSent and posts Success, or
 * posts ErrorShown to events.
 */
package com.mirelix.lavendr.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import api.result.Resource

import app.account.MyProfileApi
import app.ext.SingleEventLiveData
import app.prefs.Validator
import app.ui.base.BaseViewModel

import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.ResetPwSendEntity

import kotlinx.coroutines.launch

class OnboardingHandler constructor(
    private val myProfileRepository : MyProfileApi,
    private val validators: Validator
) : BaseViewModel() {

    val events = SingleEventLiveData<OnboardingEvent>()

    val email = MutableLiveData<String>()
    val emailSent = MutableLiveData(false)
    /**
     * Blank input gives R.string.Z5, non-blank text the validator rejects gives R.string.Rd, and a
     * valid address gives null, meaning no error.
     */
    val emailError: LiveData<Int?> = email.map {
        when {
            it.isBlank() -> R.string.Z5
            !validators.isValidEmail(it) -> R.string.Rd
            else -> null
        }
    }
    private val isEmailValid get() = validators.isValidEmail(email.value)

    val isLoading = MutableLiveData(false)

    fun resetPassword() {
        // An invalid email returns silently, with no loading state, event or toast.
        if (isEmailValid) {
            viewModelScope.launch {
                isLoading.value = true
                val result = myProfileRepository.resetPassword(ResetPwSendEntity(email.value!!))
                // The Boolean from handleResource becomes the new loading flag, so it decides
                // whether the loading state stays on.
                isLoading.value = handleResult(result)
            }
        }
    }

    private fun handleResult(result: Resource<*>): Boolean {
        return handleResource(result, {
            emailSent.postValue(true)
            events.postEvent(OnboardingEvent.Success)
        }, {
            events.postEvent(OnboardingEvent.ErrorShown)
        })
    }

}
