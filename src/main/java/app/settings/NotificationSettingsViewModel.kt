/*
 * Loads the user's profile through the profile repository and turns its notification settings into
 * nine toggle options, each holding one flag as LiveData. saveNotifications reads every toggle
 * back, puts the values into a copy of the loaded profile and sends it with updatePreferences. The
 * outcome is reported through the saved flag and a one-shot ProfileEvent. reload asks the same
 * profile flow to refresh.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.account.MyProfileState
import app.ext.SingleEventLiveData
import app.options.OptionItem
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.profile.MyProfileSettingsNotifications
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
        private val myProfileRepository: MyProfileApi
) : BaseViewModel() {
    val profileFlow = myProfileRepository.myProfile(false, viewModelScope)
    val profileLiveData = profileFlow.state.asLiveData()
    /**
     * Holds null until a profile with settings is loaded, so every derived flag below reads false
     * until then.
     */
    private val notificationsLiveData = profileLiveData
        .map { it.data?.settings?.notifications }

    /**
     * Set to true just before a save request and then replaced by the boolean returned from
     * handleSaveResult.
     */
    val saved = MutableLiveData(false)
    val events = SingleEventLiveData<ProfileEvent>()

    /**
     * The `== true` check turns a missing notifications object into false rather than null, so
     * each toggle always holds a plain boolean.
     */
    val promoNotifications = OptionItem.NotificationSurgeAnnouncements(
            notificationsLiveData.map { it?.remote == true } as MutableLiveData<Boolean>)
    val marketingNotifications = OptionItem.NotificationDefaultOption(
            notificationsLiveData.map { it?.sound == true } as MutableLiveData<Boolean>)
    val followNotifications = OptionItem.NotificationNewPhoto(
            notificationsLiveData.map { it?.photo == true } as MutableLiveData<Boolean>)
    val viewNotifications = OptionItem.NotificationNewInstagramPhoto(
            notificationsLiveData.map { it?.instagram == true } as MutableLiveData<Boolean>)
    val likeNotifications = OptionItem.NotificationMessagesPreview(
            notificationsLiveData.map { it?.preview == true } as MutableLiveData<Boolean>)
    val matchNotifications = OptionItem.NotificationFeelings(
            notificationsLiveData.map { it?.feelings == true } as MutableLiveData<Boolean>)
    val messageNotifications = OptionItem.NotificationLocations(
            notificationsLiveData.map { it?.location == true } as MutableLiveData<Boolean>)
    val replyNotifications = OptionItem.NotificationBirthday(
            notificationsLiveData.map { it?.birthday == true } as MutableLiveData<Boolean>)
    val emailNotifications = OptionItem.NotificationRelationshipStatus(
            notificationsLiveData.map { it?.relationship == true } as MutableLiveData<Boolean>)
    
    private var loading = false

    /**
     * Refreshes the shared profile flow, which feeds new values into profileLiveData and every
     * toggle derived from it.
     */
    fun reload() {
        viewModelScope.launch {
            setLoading(false)
            profileFlow.refresh()
        }
    }

    fun saveNotifications() {
        viewModelScope.launch {
            setLoading(false)
            // Each `!!` throws NullPointerException if that toggle's data has no value yet, so
            // this must run only after the toggles hold values.
            val notifications = MyProfileSettingsNotifications(
                    relationship = emailNotifications.data.value!!,
                    photo = followNotifications.data.value!!,
                    instagram = viewNotifications.data.value!!,
                    feelings = matchNotifications.data.value!!,
                    location = messageNotifications.data.value!!,
                    birthday = replyNotifications.data.value!!,
                    remote = promoNotifications.data.value!!,
                    sound = marketingNotifications.data.value!!,
                    preview = likeNotifications.data.value!!)
            val current = profileLiveData.value?.data
            // With no loaded profile nothing is sent, and saved keeps its previous value.
            if (current != null) {
                // Only the notification settings of the loaded profile are replaced
                val profile: MyProfile = current.copy(
                        settings = current.settings.copy(
                                notifications = notifications))
                saved.value = true
                // Wraps the edited profile in MyProfileState.Reset and suspends until the
                // repository returns a Resource.
                val profileSavedResponse = myProfileRepository.updatePreferences(MyProfileState.Reset(profile))
                saved.value = handleSaveResult(profileSavedResponse)
            }
        }
    }

    /**
     * Posts Success or Failure to events depending on the resource, and returns the boolean from
     * handleResource.
     */
    private fun handleSaveResult(resource: Resource<MyProfileState>): Boolean =
            handleResource(
                    resource,
                    onSuccess = { events.postEvent(ProfileEvent.Success) },
                    onError = { events.postEvent(ProfileEvent.Failure) }
            )

    /**
     * Only stores the flag, which isLoading returns.
     */
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun isLoading() = loading
}
