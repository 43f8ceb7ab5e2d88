package app.likes

import androidx.lifecycle.LiveData

/**
 * What the likes grid layout binds (PlansBinding): the list state, the empty and location states,
 * the premium alert box, the private-mode notice, the promo and the filter button.
 */
interface PlansViewModel {
    val state: LiveData<String>
    val emptyState: LiveData<Any>
    val locationState: LiveData<Any>
    val enabled: LiveData<Boolean>
    val emptyVisible: LiveData<Boolean>
    val contentVisible: LiveData<Boolean>
    val fabVisible: LiveData<Boolean>
    val titleRes: Int
    val isPremium: Boolean

    fun onDetailClicked()

    fun onEmptyDetailsClicked()

    fun onFabClicked()
}
