/*
 * Holds and drives the state of the Korea identity flow. startVerification switches to the Loading
 * step, then collects the results of the profile features request in viewModelScope. Each result
 * moves the state to approved, Underage or Error. Every change goes through
 * mutableViewState.update, and the UI observes the read-only viewState.
 */
package app.calnelin

import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import app.core.ErrorResult
import app.core.SuccessResult
import app.ext.produceActions
import app.prefs.Validator
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.myprofile.CalneLinStatus
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KoreaIdentityViewModel(
        private val myProfileRepository: MyProfileApi,
        private val validators: Validator
) : BaseViewModel() {

    private val mutableViewState = MutableStateFlow(KoreaIdentityViewState())
    val viewState: StateFlow<KoreaIdentityViewState> = mutableViewState.asStateFlow()

    fun startVerification() {
        // Loading is set before the request starts, so the spinner shows while the result is
        // pending.
        navigateTo(OnboardingStep.Loading)
        collectVerificationStatus()
    }

    fun setWebLoading(webLoading: Boolean) = mutableViewState.update {
        it.copy(webLoading = webLoading)
    }

    fun navigateTo(screen: OnboardingStep) = mutableViewState.update {
        it.copy(screen = screen)
    }

    private fun collectVerificationStatus() {
        viewModelScope.launch {
                produceActions {
                    myProfileRepository.getFeatures()
                }.consumeEach { action ->
                    if (action is SuccessResult) {
                        // This assumes a successful payload is a MyProfile. Any other type throws
                        // ClassCastException inside the coroutine.
                        val data = action.responseData as MyProfile
                        // APPROVED only sets verificationSuccessful and leaves screen at Loading.
                        // REJECTED goes to Underage. WAITING, NONE, or a null verifications or
                        // korea value goes to Error.
                        when (data.verifications?.korea) {
                            CalneLinStatus.APPROVED -> mutableViewState.update {
                                it.copy(verificationSuccessful = true)
                            }
                            CalneLinStatus.REJECTED -> navigateTo(OnboardingStep.Underage)
                            CalneLinStatus.WAITING,
                            CalneLinStatus.NONE,
                            null -> navigateTo(OnboardingStep.Error)
                        }
                    }
                    if (action is ErrorResult) {
                        // Any null along this chain gives a null errorCode, which falls through to
                        // the Error step.
                        val errorCode = action.error?.error?.detail?.toErrorType()
                        if (errorCode == ErrorEntityType.ERROR_USER_UNDERAGE) {
                            navigateTo(OnboardingStep.Underage)
                            // This only ends handling of the current action; consumeEach carries
                            // on with the next one.
                            return@consumeEach
                        } else{
                            navigateTo(OnboardingStep.Error)
                        }
                    }
                }
        }
    }

}
