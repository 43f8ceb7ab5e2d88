/*
 * Asks the premium API for premium status and exposes a confirmed result through premiumResult,
 * which starts false. Results are handled in arrival order; only a successful response clears the
 * admin-frozen preference and then sets true, while failures are logged and empty results are
 * ignored.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.PremiumApi
import app.core.ApiResult
import app.ext.postedLiveData
import app.ext.produceActions
import logging.Logger
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class PremiumCheckViewModel(
    private val premiumRepository: PremiumApi,
    private val prefs: UserPreferences,
) : BaseViewModel() {

    val premiumResult = postedLiveData<Boolean>(false)

    fun fetchPremiumStatus() {
        viewModelScope.launch {
            produceActions { premiumRepository.fetchPremium() }.consumeEach { result ->
                when {
                    result is ApiResult.EmptyResult<*> -> { }
                    result is ApiResult.SuccessResult -> {
                        // A SuccessResult can still wrap an unsuccessful response; that case only
                        // logs, leaving premiumResult as it was.
                        if (result.responseData.isSuccessful) {
                            // The frozen flag is cleared before observers see true.
                            prefs.setAccountAdminFrozen(false)
                            premiumResult.value = true
                        } else {
                            Logger.instance.log("Call failed")
                        }
                    }
                    result is ApiResult.ErrorResult -> {
                        val error = result.error
                        Logger.instance.log("Call failed")
                    }
                }
            }
        }
    }
}
