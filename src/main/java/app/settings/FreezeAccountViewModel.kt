/*
 * Runs the delete and freeze requests through MyProfileApi in viewModelScope and reports each
 * outcome to the fragment. Each request sets loading to true, awaits the repository call, then
 * stores handleResult's Boolean back into loading. Success and failure map to distinct
 * SettingsEvent values posted on dialogHelper.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.ext.SingleEventLiveData
import app.options.OptionItem
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.FreezeSendEntity
import kotlinx.coroutines.launch

class FreezeAccountViewModel(private val myProfileRepository: MyProfileApi) : BaseViewModel() {

    /**
     * Each reason field holds the OptionItem singleton of the same type that onSettingsItemClick
     * branches on.
     */
    val partnerReason: OptionItem.InfoOption = OptionItem.InfoOption
    val billingReason: OptionItem.SettingsOption = OptionItem.SettingsOption
    val dissatisfactionReason: OptionItem.HelpOption = OptionItem.HelpOption
    val otherReason: OptionItem.ExtraOption = OptionItem.ExtraOption

    /**
     * One-shot events: a failed delete posts One and a successful one posts Two; a failed freeze
     * posts Three and a successful one posts Four.
     */
    val dialogHelper = SingleEventLiveData<SettingsEvent>()

    val loading = MutableLiveData(false)

    fun deleteAccount() {
        viewModelScope.launch {
            loading.value = true
            // loading stays true while this call suspends, until the return value of
            // handleDeleteResult replaces it.
            val result = myProfileRepository.deleteAccount()
            loading.value = handleDeleteResult(result)
        }
    }

    fun freezeAccount() {
        viewModelScope.launch {
            loading.value = true
            val entity = FreezeSendEntity(true)
            val result = myProfileRepository.freezeAccount(entity)
            loading.value = handleFreezeResult(result)
        }
    }

    private fun handleDeleteResult(result: Resource<*>): Boolean {
        return handleResult(
                result = result,
                onSuccess = {
                    dialogHelper.postEvent(SettingsEvent.SettingsEventTwo)
                },
                onError = {
                    dialogHelper.postEvent(SettingsEvent.SettingsEventOne)
                },

                )
    }

    private fun handleFreezeResult(result: Resource<*>): Boolean {
        return handleResult(
                result = result,
                onSuccess = {
                    dialogHelper.postEvent(SettingsEvent.SettingsEventFour)
                },
                onError = {
                    dialogHelper.postEvent(SettingsEvent.SettingsEventThree)
                }
        )
    }
}
