/*
 * Exposes the stored email and runs a password reset in viewModelScope, publishing a LOADING
 * resource first, then the repository result, then setting resetSent to true.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import api.result.ResourceStatus
import app.account.MyProfileApi
import app.ext.postedLiveData
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val repository: MyProfileApi,
    preferences: UserPreferences,
) : BaseViewModel() {
    val storedValue = preferences.userEmail2
    val profileLiveData = MutableLiveData<Resource<*>>()
    val resetSent = postedLiveData(false)
    fun resetPassword() {
        viewModelScope.launch {
            profileLiveData.value = Resource(ResourceStatus.LOADING, null, null, null)
            profileLiveData.value = repository.resetPassword(null)
            // Set after the result is published, whatever status that result carries.
            resetSent.postValue(true)
        }
    }
}
