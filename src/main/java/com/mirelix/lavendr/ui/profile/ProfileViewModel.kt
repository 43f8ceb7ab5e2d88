package com.mirelix.lavendr.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.ProfileApi
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.produceActions
import app.ui.base.BaseViewModel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val profileRepository: ProfileApi,
) : BaseViewModel() {

    val events = SingleEventLiveData<ProfileEvent>()

    val loading = MutableLiveData(true)
    val refreshing = MutableLiveData(true)
    val inProgress = MutableLiveData(true)
    val showError = MutableLiveData(false)

    val profile = MutableLiveData<Any?>(null)

    val busy = MutableLiveData(false)
    
    fun load(userId: Long) {
        viewModelScope.launch {
            // busy stays true until the produced channel closes, because consumeEach suspends
            // until then.
            busy.postValue(true)

            // Results are handled in the order they arrive; any result that is neither
            // SuccessResult nor ErrorResult posts no event.
            produceActions {
                profileRepository.fetchProfile(userId)
            }.consumeEach { action ->
                if (action is ApiResult.SuccessResult) {
                    action.responseData.let {

                        events.postEvent(ProfileEvent.Success)
                    }
                }

                if (action is ApiResult.ErrorResult) {
                    action.error.let {

                        events.postEvent(ProfileEvent.ErrorShown)
                    }
                }
            }

            busy.postValue(false)
        }
    }

}
