/*
 * Holds the recovery screen's state in a StateFlow and moves it through Initial, Loading and Done.
 * The form reports each email edit through validateEmail, which also stores it; sendEmail then
 * submits the stored email to the profile API and moves to Done on success or back to Initial
 * otherwise, while reset returns to the form.
 */
package app.onboarding.facebook

import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import app.prefs.Validator
import app.ui.base.BaseViewModel
import api.result.ResourceStatus
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.ResetPwSendEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FacebookRecoverViewModel(
    private val myProfileRepository: MyProfileApi,
    private val validators: Validator,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(FacebookRecoverViewState(screenState = LoadState2.Initial))
    val state = mutableState.asStateFlow()

    fun reset() {
        mutableState.update {
            it.copy(screenState = LoadState2.Initial)
        }
    }

    /**
     * Stores the email before validating, so the state keeps invalid input too; returns a string
     * resource id for the message, checking emptiness before format, or null when the email is
     * valid.
     */
    fun validateEmail(email: String): Int? {
        mutableState.update { it.copy(email = email) }
        return when {
            email.isEmpty() -> R.string.Z5
            !validators.isValidEmail(email) -> R.string.b1
            else -> null
        }
    }

    fun sendEmail() {
        viewModelScope.launch {
            mutableState.update {
                it.copy(screenState = LoadState2.Loading)
            }
            val result = myProfileRepository.resetPassword(ResetPwSendEntity(state.value.email))

            if (result.status === ResourceStatus.SUCCESS) {
                mutableState.update {
                    it.copy(screenState = LoadState2.Done)
                }
            } else {
                mutableState.update {
                    it.copy(screenState = LoadState2.Initial)
                }
            }
        }
    }

}
