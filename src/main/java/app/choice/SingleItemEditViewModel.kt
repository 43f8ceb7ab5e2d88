/*
 * Holds the edited text and saves it into the user's profile. submit picks an update by item type,
 * which reads the latest loaded profile, builds a new profile state and sends it to the
 * repository, then publishes the result on resultLiveData.
 */
package app.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.account.MyProfileState
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.launch

class SingleItemEditViewModel(
    val itemType: ItemType,
    initialValue: String?,
    private val myProfileRepository: MyProfileApi
) : BaseViewModel(){


    val profileLiveData: LiveData<Resource<MyProfile?>> = myProfileRepository.myProfile(owner = viewModelScope).state.asLiveData()
    val resultLiveData = MutableLiveData<Resource<*>>()

    val inputValue = MutableLiveData<String?>(initialValue)

    /**
     * Does nothing when no profile is loaded yet, so a submit made before the profile arrives is
     * dropped without any result.
     */
    private fun withProfile(block: (MyProfile) -> MyProfileState) {
        whenProfileLoaded { profile ->
            viewModelScope.launch {
                val result = myProfileRepository.updatePreferences(block(profile))
                resultLiveData.value = result
            }
        }
    }

    private fun updateName(name: String?) {
        // Null or blank input is ignored; otherwise the name is trimmed, so "  Ann " is stored as
        // "Ann".
        if (name == null || name.isBlank()) {
            return
        }

        withProfile {
            MyProfileState.Verified(it.copy(personal = it.personal.copy(name = name.trim())))
        }
    }

    private fun whenProfileLoaded(block: (MyProfile) -> Unit) {
        profileLiveData.value?.data?.let {
            block(it)
        }
    }

    fun submit() {
        when (itemType) {
            ItemType.NAME -> updateName(inputValue.value)
        }
    }

    enum class ItemType(val labelRes: Int) {
        NAME(R.string.o1);
    }
}
