/*
 * Drives the profile "about" editor. profile streams the saved profile from the repository, and
 * aboutInput holds the edited text. saveAbout trims that text, copies it into the loaded profile
 * and sends the update. statusLiveData reports LOADING and then the repository's result.
 */
package app.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import api.result.ResourceStatus
import app.account.MyProfileApi
import app.account.MyProfileState
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.launch

class MyProfileViewModel(
    initialAbout: String?,
    private val profileRepository: MyProfileApi
) : BaseViewModel() {

    /**
     * The value stays null or without data until the repository emits, and saves are ignored until
     * then.
     */
    val profile = profileRepository.myProfile(owner = viewModelScope).flow().asLiveData()
    val statusLiveData = MutableLiveData<Resource<*>>()
    val aboutInput = MutableLiveData(initialAbout)
    /**
     * Compares with the about text given at construction, not the saved profile, and the input is not
     * trimmed. A trailing space therefore counts as a change.
     */
    val aboutChanged = aboutInput.map { it != initialAbout }

    private fun updateProfile(updater: (MyProfile) -> MyProfileState) {
        withLoadedProfile { currentProfile ->
            viewModelScope.launch {
                // Both writes run on the main dispatcher of viewModelScope, so observers see
                // LOADING before the result.
                statusLiveData.value = Resource(ResourceStatus.LOADING, null, null, null)
                statusLiveData.value = profileRepository.updatePreferences(updater(currentProfile))
            }
        }
    }

    private fun updateAbout(inputAbout: String?) {
        updateProfile { myProfile: MyProfile ->
            MyProfileState.Created(
                myProfile.copy(
                    personal = myProfile.personal.copy(about = inputAbout?.trim())
                )
            )
        }
    }

    private fun withLoadedProfile(callback: (MyProfile) -> Unit) {
        // If the profile isn't loaded yet, the callback is skipped silently and no status is
        // posted.
        profile.value?.data?.let { callback(it) }
    }

    fun saveAbout() = updateAbout(aboutInput.value)

}
