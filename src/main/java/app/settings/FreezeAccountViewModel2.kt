/*
 * Holds the state behind the freeze and logout screen. freezeAccount calls the profile API, and
 * handleResponse turns the result into a FreezeState event on commands; frozenState tracks the
 * request while it runs. refreshProfiles clears cached profile and swipe data during logout.
 */
package app.settings

import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.FreezeSendEntity
import app.ext.SingleEventLiveData
import kotlinx.coroutines.launch
import app.options.OptionItem
import api.result.Resource

class FreezeAccountViewModel2(
    private val myProfileRepository: MyProfileApi,
    private val eventTracker: EventTracker,
    private val profileRepository: ProfileApi,
    private val whoLikesMeRepository: SwipeApi,
) : BaseViewModel() {
    val freezeAction = OptionItem.LabelOption
    val logoutAction = OptionItem.ListOption

    val commands: SingleEventLiveData<FreezeState> = SingleEventLiveData()
    val frozenState = MutableLiveData<Boolean>(false)


    /**
     * On success this posts Accepted; on failure it posts Dismissed and shows an error. It returns
     * handleResource's Boolean, which freezeAccount then writes into frozenState.
     */
    private fun handleResponse(resource: Resource<*>): Boolean {
        return handleResource(
                resource,
                onSuccess = {
                    commands.postEvent(FreezeState.Accepted)
                },
                onError = {
                    commands.postEvent(FreezeState.Dismissed)
                    showError()
                }
            )
    }
    fun refreshProfiles() {
        // getBlockedUsers runs in a coroutine and its result is dropped. The two cache clears
        // below run right away and do not wait for it.
        viewModelScope.launch {
             myProfileRepository.getBlockedUsers()
        }
        profileRepository.clearCache()
        whoLikesMeRepository.clearSwipes()
    }
    fun freezeAccount() {
        eventTracker.track(AnalyticsEvent.SettingsFreezeAccount)
        viewModelScope.launch {
            // This is set to true before the request suspends so the fragment shows loading.
            // Setting value directly works because viewModelScope runs on the main dispatcher.
            frozenState.value = true
            frozenState.value = handleResponse(
                myProfileRepository.freezeAccount(
                    FreezeSendEntity(
                        true
                    )
                )
            )
        }
    }

}
