package com.mirelix.lavendr.ui.myprofile.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.ext.SingleEventLiveData
import app.ext.combineSources
import app.ext.pairWith
import app.ext.postedLiveData
import app.prefs.Validator
import app.settings.ChangePasswordField
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.ChangePasswordEntity
import kotlinx.coroutines.launch

/**
 * Holds the change-password form state. Submission needs a valid old password, a valid new
 * password and a matching confirmation.
 */
class ChangePasswordViewModel(
    private val myProfileRepository: MyProfileApi,
    private val validators: Validator
) : BaseViewModel() {

    val isLoading = MutableLiveData(false)
    val events = SingleEventLiveData<ChangePasswordEvent>()
    val oldPassword = MutableLiveData<String>()
    val newPassword = MutableLiveData<String>()
    val confirmPassword = MutableLiveData<String>()

    private val focusedField = postedLiveData(ChangePasswordField.none)

    /**
     * The lambda reads isFormValid instead of its arguments, so it always checks all three fields
     * together.
     */
    val canSubmit = combineSources(arrayOf(oldPassword, newPassword, confirmPassword)) {
        isFormValid
    }

    val oldPasswordError: LiveData<Int?> = oldPassword.pairWith(focusedField).map { (password, field) ->
        when {
            // suppress the error message while the user is entering
            field == ChangePasswordField.oldPassword -> null
            password!!.isBlank() -> R.string.S7
            !validators.isValidPassword(password) -> R.string.R7
            else -> null
        }
    }

    val newPasswordError: LiveData<Int?> = newPassword.pairWith(focusedField).map { (password, field) ->
        when {
            // suppress the error message while the user is entering
            field == ChangePasswordField.newPassword -> null
            password!!.isBlank() -> R.string.S7
            !validators.isValidPassword(password) -> R.string.R7
            else -> null
        }
    }

    /**
     * Unlike the other fields, this error is not suppressed while the field has focus. It is
     * recomputed only when confirmPassword or focusedField changes, so editing newPassword alone
     * does not refresh it.
     */
    val confirmPasswordError: LiveData<Int?> = confirmPassword.pairWith(focusedField).map { (password, _) ->
        when {
            password!!.isBlank() -> R.string.S7
            // The match is checked against the new password, not the old one.
            password != newPassword.value -> R.string.N1
            else -> null
        }
    }

    /**
     * Returns true if the new password entered by the user is valid
     */
    private val isNewPasswordValid: Boolean
        get() = validators.isValidPassword(newPassword.value)

    /**
     * Returns true if the password confirmation matches the new password
     */
    private val doPasswordsMatch: Boolean
        get() = newPassword.value == confirmPassword.value

    /**
     * Returns true if the old password entered by the user is valid
     */
    private val isOldPasswordValid: Boolean
        get() = validators.isValidPassword(oldPassword.value)

    private fun handleResult(b: Resource<*>?): Boolean = handleResource(
            b,
            onSuccess = { events.postEvent(ChangePasswordEvent.ChangePasswordSuccess) },
            onError = { events.postEvent(ChangePasswordEvent.Error(b?.errorType)) }
    )

    fun onFocusChanged(hasFocus: Boolean, field: ChangePasswordField) {
        focusedField.postValue(if (!hasFocus) ChangePasswordField.none else field)
    }

    /**
     * Returns true if the form is valid
     */
    private val isFormValid: Boolean
        get() = isOldPasswordValid && isNewPasswordValid && doPasswordsMatch

    /**
     * Hides the keyboard and triggers a request to change the password
     */
    fun submit() {
        // The keyboard is hidden even when the form is invalid and no request is sent.
        events.postEvent(ChangePasswordEvent.ChangePasswordHideKeyboard)
        if (isFormValid) {
            viewModelScope.launch {
                // The loading flag is set before the suspend call so the progress dialog covers
                // the whole request.
                isLoading.value = true
                val res = myProfileRepository.changePassword(
                        changePw = ChangePasswordEntity(
                                oldPassword = oldPassword.value!!,
                                newPassword = newPassword.value!!
                        )
                )
                // The value returned by handleResource decides whether loading stays on.
                isLoading.value = handleResult(res)
            }
        }
    }
}
