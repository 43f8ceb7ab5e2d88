package com.mirelix.lavendr.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.ProfileApi
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.produceActions
import app.profile.SingleActionView
import app.ui.base.BaseViewModel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val profileRepository: ProfileApi,
) : BaseViewModel() {

    val events = SingleEventLiveData<ProfileEvent>()

    // activity_profile shows the dislike button while swipeActionsVisible, the like button while
    // likeActionsVisible too, the power-like badge while all three hold, and singleAction's row
    // while it holds one.
    val swipeActionsVisible = MutableLiveData(true)
    val likeActionsVisible = MutableLiveData(true)
    val powerLikeVisible = MutableLiveData(true)
    val isMatched = MutableLiveData(false)

    val singleAction = MutableLiveData<SingleActionView?>(null)

    val progress = MutableLiveData(false)

    fun unmatch(userId: Long) {
        viewModelScope.launch {
            // progress stays true until the produced channel closes, because consumeEach suspends
            // until then.
            progress.postValue(true)

            // Results are handled in the order they arrive; any result that is neither
            // SuccessResult nor ErrorResult posts no event.
            produceActions {
                profileRepository.fetchProfile(userId)
            }.consumeEach { action ->
                if (action is ApiResult.SuccessResult) {
                    action.responseData.let {

                        events.postEvent(ProfileEvent.UnmatchedMessage)
                    }
                }

                if (action is ApiResult.ErrorResult) {
                    action.error.let {

                        events.postEvent(ProfileEvent.ShowError)
                    }
                }
            }

            progress.postValue(false)
        }
    }

}
