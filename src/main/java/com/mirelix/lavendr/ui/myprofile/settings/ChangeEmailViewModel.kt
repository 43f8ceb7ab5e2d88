package com.mirelix.lavendr.ui.myprofile.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.ext.SingleEventLiveData
import app.ext.combineSources
import app.ext.pairWith
import app.ext.postedLiveData
import app.prefs.Validator
import app.settings.ChangeEmailField
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.ChangeEmailEntity
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import kotlinx.coroutines.launch

/**
 * Holds the change-email form state. When passwordOptional is true, the password field is hidden
 * and never blocks submission.
 */
class ChangeEmailViewModel(
    private val myProfileRepository: MyProfileApi,
    private val validators: Validator,
    initialEmail: String?,
    private val passwordOptional: Boolean
) : BaseViewModel() {

    // region LiveData
    /**
     * The current email on the user's account
     */
    val currentEmail = myProfileRepository.myProfile(owner = viewModelScope).state.asLiveData()

    val isLoading = MutableLiveData(false)

    val events = SingleEventLiveData<ViewState>()

    /**
     * The data-bound value of the email address the user enters
     */
    val email = MutableLiveData(initialEmail ?: "")

    /**
     * The data-bound value of the password the user enters
     */
    val password = MutableLiveData<String>()

    /**
     * True if the change email screen should show the password form field
     */
    val passwordRequired = MutableLiveData(!passwordOptional)

    /**
     * Keeps track of the status of the email verification check
     */
    val verificationStatus = MutableLiveData(EmailVerificationStatus.NONE)

    private val focusedField = postedLiveData(ChangeEmailField.none)

    /**
     * The lambda ignores its arguments and reads isFormValid, so it always sees the latest email
     * and password values.
     */
    val canSubmit = combineSources(arrayOf(email, password)) { isFormValid }

    val passwordError = password.pairWith(focusedField).map { (password, field) ->
        when {
            // suppress the error message while the user is entering
            field == ChangeEmailField.password -> null
            // Blank is checked before format so an empty field gets its own message rather than
            // the format message.
            password!!.isBlank() -> R.string.S7
            !validators.isValidPassword(password) -> R.string.R7
            else -> null
        }
    }

    val emailError = email.pairWith(focusedField).map { (email, field) ->
        when {
            // suppress the error message while the user is entering
            field == ChangeEmailField.email -> null
            email!!.isBlank() -> R.string.Rd
            !validators.isValidEmail(email) -> R.string.b1
            else -> null
        }
    }

    private val isEmailValid: Boolean get() = validators.isValidEmail(email.value)
    // endregion

    private val isFormValid: Boolean get() = isEmailValid && isPasswordValid

    /**
     * When passwordOptional is true, any password value passes, including null or blank.
     */
    private val isPasswordValid: Boolean
        get() = passwordOptional || validators.isValidPassword(password.value)

    /**
     * submit stores the returned Boolean into isLoading, so this result decides whether the
     * loading state stays on after the request.
     */
    private fun handleResult(b: Resource<*>?): Boolean = handleResource(
            b,
            onSuccess = { events.postEvent(ViewState.Success) },
            onError = { events.postEvent(ViewState.Error(b?.errorType)) }
    )

    fun onFocusChanged(hasFocus: Boolean, field: ChangeEmailField) {
        // Losing focus resets the field to none, so the error for the field just left becomes
        // visible again.
        focusedField.postValue(if (!hasFocus) ChangeEmailField.none else field)
    }

    fun submit() {
        // An invalid form does nothing at all, not even hiding the keyboard.
        if (isFormValid) {
            events.postEvent(ViewState.HideKeyboard)
            viewModelScope.launch {
                // viewModelScope runs on the main dispatcher, so setting the value directly is
                // allowed here.
                isLoading.value = true
                val res = myProfileRepository.changeEmail(
                        ChangeEmailEntity(
                                password = password.value,
                                email = email.value!!
                        )
                )
                isLoading.value = handleResult(res)
            }
        }
    }
}
