/*
 * Sends account freeze and status requests, tracks a loading flag, and reports outcomes as one-off
 * ProfileEvents. Each request sets loading to true, waits for the repository inside
 * viewModelScope, and then passes the Resource to handleResource, whose Boolean result becomes the
 * new loading value.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import api.result.Resource
import app.ext.SingleEventLiveData
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.FreezeSendEntity
import kotlinx.coroutines.launch

class FreezeViewModel(
    private val myProfileRepository: MyProfileApi,
    private val preferences: UserPreferences
) : BaseViewModel() {

    val loading = MutableLiveData(false)
    val events = SingleEventLiveData<ProfileEvent>()

    /**
     * On success, both handlers clear the frozen flag and post Unfrozen. Only the freeze handler
     * passes a second callback, which posts Dismissed.
     */
    private fun handleFreeze(result: Resource<*>): Boolean = handleResource(result, {
        preferences.setAccountUserFrozen(false)
        events.postEvent(ProfileEvent.Unfrozen)
    }, {
        events.postEvent(ProfileEvent.Dismissed)
    })

    private fun handleUnfreeze(result: Resource<*>): Boolean = handleResource(result, {
        preferences.setAccountUserFrozen(false)
        events.postEvent(ProfileEvent.Unfrozen)
    })

    private fun sendFreeze() {
        viewModelScope.launch {
            loading.value = true
            val result: Resource<*> = myProfileRepository.freezeAccount(FreezeSendEntity(false))
            // Loading stays true after this only if handleResource returns true for this result.
            loading.value = handleFreeze(result)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            loading.value = true
            // The status request takes the unfreeze path, which has no Dismissed callback.
            val result: Resource<*> = myProfileRepository.getEnabledStatus()
            loading.value = handleUnfreeze(result)
        }
    }

    fun freeze() {
        sendFreeze()
    }
}
